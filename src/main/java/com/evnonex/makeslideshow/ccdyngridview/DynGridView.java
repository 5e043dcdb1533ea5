/*
 * A GridView that forwards item clicks to an optional DynGridViewListener and acts as a
 * DragSource. Dragging is allowed only while a non-null DragController is set.
 */
package com.evnonex.makeslideshow.ccdyngridview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class DynGridView extends GridView implements DragSource {
    private DynGridViewListener mListener;
    private DragController mDragController;
    private boolean mSwipeEnabled;

    /**
     * Callbacks a host implements to hear about clicks, favourite taps, deletions, swaps of two
     * positions, drag start and stop, and swipes in four directions.
     */
    public interface DynGridViewListener {
        void onItemClick(View v, int position, int id);

        void onItemFavClick(View v, int position, int id);

        void onItemDeleted(int position, int id);

        void onItemsChanged(int positionOne, int positionTwo);

        void onDragStart();

        void onDragStop();

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();
    }

    public DynGridView(Context context) {
        super(context);
        // Registered in the constructor, so clicks reach whichever listener is set later; with no
        // listener set, a click is dropped.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The cast keeps only the low 32 bits of the id; DynGridViewAdapter takes its
                    // ids from an int field, so nothing is lost for its items.
                    mListener.onItemClick(view, position, (int) id);
                }
            }
        });
    }

    public void setDynGridViewListener(DynGridViewListener listener) {
        mListener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public boolean allowDrag() {
        // True exactly when setDragController last received a non-null controller.
        return mDragController != null;
    }

    @Override
    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
    }
}
