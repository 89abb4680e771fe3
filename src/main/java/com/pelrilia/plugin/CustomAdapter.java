/*
 * Feeds a grid from a list of products, one full-width image cell per item, with the image loaded
 * asynchronously by the shared ImageLoader from the item's TAG_IMAGE. Cells are recycled through
 * convertView, and only new ones get their size and scale type.
 */
package com.pelrilia.plugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelrilia.data.FASHIONFields;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter: one square image cell a product, loaded from its TAG_IMAGE.
 */
public class CustomAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FASHIONFields> data;

    public CustomAdapter(Context context, ArrayList<FASHIONFields> data) {
        // Stores the caller's list itself, not a copy, so items the caller appends are counted by
        // getCount the next time the grid asks.
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled convertView already has its size and scale type, so only a new view is set up
        // here.
        if (imageView == null) {
            imageView = new ImageView(context);
            // Cell height is half the screen width in pixels, using integer division: 1080 gives
            // 540, and 1081 also gives 540.
            int side = context.getResources().getDisplayMetrics().widthPixels / 2;
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for new and recycled cells alike, so a reused view always gets the image of its new
        // position.
        ImageLoader.getInstance().displayImage(data.get(position).getTAG_IMAGE(), imageView);
        return imageView;
    }
}
