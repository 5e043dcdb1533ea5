/*
 * Declares what a drag source implements: a drag permission check, controller injection and drop
 * result callback.
 */
package com.evnonex.makeslideshow.ccdyngridview;

import android.view.View;

public interface DragSource {
    
	boolean allowDrag();
	
	void setDragController(DragController controller);
    
    void onDropCompleted(View target, boolean success);


}
