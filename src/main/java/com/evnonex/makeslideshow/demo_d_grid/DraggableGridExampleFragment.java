/*
 * onCreateView builds a RecyclerView in code, takes the data provider from the hosting
 * DraggableGridExampleActivity, and binds each position to an ImageView that Glide loads from that
 * item's text. An ItemTouchHelper with drag in four directions and no swipe calls moveItem on the
 * provider and then notifyItemMoved, so the data and the adapter stay in step.
 */
package com.evnonex.makeslideshow.demo_d_grid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnonex.makeslideshow.common.data.AbstractDataProvider;

// Shows the editor's thumbnails in a grid of three columns; dragging one moves it in the data provider
public class DraggableGridExampleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a DraggableGridExampleActivity; any other host throws
        // ClassCastException.
        final AbstractDataProvider dataProvider = ((DraggableGridExampleActivity) getActivity()).getDataProvider();
        final RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                // The height is a third of the parent's width at creation time, matching the three
                // columns for roughly square cells; if the parent has not been measured yet,
                // getWidth returns 0.
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(4, 4, 4, 4);
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each item's text is used as the image source; Glide ties the load to this
                // fragment's lifecycle.
                Glide.with(DraggableGridExampleFragment.this)
                        .load(dataProvider.getItem(position).getText())
                        .into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return dataProvider.getCount();
            }
        };
        recyclerView.setAdapter(adapter);

        int dragDirs = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so swiping is disabled and onSwiped is not triggered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(dragDirs, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                dataProvider.moveItem(from, to);
                adapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(recyclerView);

        return recyclerView;
    }
}
