/*
 * Adapter that shows one image per URL in the given list, loading each into an ImageView with
 * Picasso and showing the same drawable while loading and on failure.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytevex.android.user.R;
import com.squareup.picasso.Picasso;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.List;

public class ViewFlowNetworkAdpater extends BaseAdapter {
    private Context mContext = null;
    private List<String> imageUrls = null;

    public ViewFlowNetworkAdpater(Context context, List<String> list) {
        this.imageUrls = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = null;
            if (convertView == null) {
                view = new ImageView(mContext);
                // Both sides come from element 1 of getScreenSize(): width is that value and
                // height is 3/8 of it, so 1080 gives 405.
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        SharedPreferenceTools.getScreenSize()[1]
                        , SharedPreferenceTools.getScreenSize()[1] * 3 / 8));
                // FIT_XY stretches each image to fill this fixed box regardless of its aspect
                // ratio.
                view.setScaleType(ImageView.ScaleType.FIT_XY);

                convertView = view;
            } else {
                view = (ImageView) convertView;
            }

        // Runs for recycled views too; Picasso cancels any earlier request still pending for the
        // same ImageView, so a reused view ends up with the image for its new position.
        Picasso.with(mContext)
                .load(imageUrls.get(position))
                .error(R.drawable.nsdk_drawable_rg_ic_net_refresh_night)
                .placeholder(R.drawable.nsdk_drawable_rg_ic_net_refresh_night)
                .into(view);


        return convertView;
    }

}
