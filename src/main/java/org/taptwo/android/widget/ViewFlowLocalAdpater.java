/*
 * Serves a fixed array of drawable ids through the BaseAdapter contract. The count is the array
 * length, the item is the boxed id and the item id is the position. Views are reused by rebinding
 * the image on each call.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of local drawables for a ViewFlow, the twin of ViewFlowNetworkAdpater. Each page is a
 * full-size ImageView showing one drawable id.
 */
public class ViewFlowLocalAdpater extends BaseAdapter {
    private Context mContext = null;
    /**
     * The array is not copied, so later changes by the caller show through; a null array makes
     * getCount throw.
     */
    private int[] drawableIds = null;

    public ViewFlowLocalAdpater(Context context, int[] drawableIds) {
        this.drawableIds = drawableIds;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot, not a drawable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = null;
        // Only a null convertView creates an ImageView. A reused view is cast straight to
        // ImageView, which holds because this adapter makes only one kind of view.
        if (convertView == null) {
            view = new ImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches the drawable to fill the page, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView = view;
        } else {
            view = (ImageView) convertView;
        }

        // Sets the image every time, so a reused view shows the drawable of its new position.
        view.setImageResource(drawableIds[position]);

        return convertView;
    }

}
