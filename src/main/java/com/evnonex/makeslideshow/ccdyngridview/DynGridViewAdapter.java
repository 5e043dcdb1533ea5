/*
 * Adapts a list of DynGridViewItemData to a grid. Each cell is an ImageView sized and padded from
 * its item, showing the item's file decoded at a reduced sample size, and each item id comes from
 * the item's id field.
 */
package com.evnonex.makeslideshow.ccdyngridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.makeslideshow.ScalingUtilities;

import java.util.ArrayList;

public class DynGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The list is held rather than copied, so the caller's later changes appear on the next
     * refresh.
     */
    private final ArrayList<DynGridViewItemData> mItems;

    public DynGridViewAdapter(Context context, ArrayList<DynGridViewItemData> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DynGridViewItemData item = mItems.get(position);
        // A new view is built on every call and convertView is not reused, so each bind decodes
        // the file from disk again.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(item.width, item.height));
        imageView.setPadding(item.padding, item.padding, item.padding, item.padding);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cell size asks for the largest power-of-two reduction that still covers it: a
        // 4000x3000 photo in a 200x200 cell is decoded at 1/8, giving 500x375.
        imageView.setImageBitmap(ScalingUtilities.decodeSampledBitmapFromPath(item.imagePath, item.width, item.height));
        return imageView;
    }
}
