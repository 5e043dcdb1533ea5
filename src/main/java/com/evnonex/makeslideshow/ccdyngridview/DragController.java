package com.evnonex.makeslideshow.ccdyngridview;

import android.content.Context;

// Hands drags between a DragSource and its drop targets
public class DragController {

    public DragController(Context context) {
    }
}
