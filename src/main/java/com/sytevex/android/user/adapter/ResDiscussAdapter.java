/*
 * Feeds a list with restaurant discussion entries, one row per element, built from the
 * item_list_discuss layout. getView inflates a row only when no recycled view arrives and caches
 * its child views in a ViewHolder tag, so later binds skip the findViewById lookups. Each bind
 * fills avatar, name, content, time and star rating from the element at that position; a null
 * element leaves the recycled row as it was last bound.
 */
package com.sytevex.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sytevex.android.user.R;
import com.sytevex.android.user.entity.New_RestaurantDiscussElement;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.List;

public class ResDiscussAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<New_RestaurantDiscussElement> data = null;
	/**
	 * One circular transformation, created in the constructor and shared by every avatar load.
	 */
	private PicassoCircularTransformation trans = null;
	public ResDiscussAdapter(Context context, List<New_RestaurantDiscussElement> data){
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		trans = new PicassoCircularTransformation();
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
		// The position doubles as the row id, so ids shift whenever the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_discuss, null);
			viewholder = new ViewHolder();
			viewholder.icon = (ImageView) convertView.findViewById(R.id.item_list_discuss_icon_image);
			viewholder.name = (TextView) convertView.findViewById(R.id.item_list_username_text);
			viewholder.message = (TextView) convertView.findViewById(R.id.item_list_content_text);
			viewholder.time = (TextView) convertView.findViewById(R.id.item_list_discuss_time);
			viewholder.score = (RatingBar) convertView.findViewById(R.id.item_list_score_ratingbar);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (data.get(position) != null) {
			New_RestaurantDiscussElement item = data.get(position);
			if (!item.getUser0_avatar().equals("")){
				Picasso.with(context).load(item.getUser0_avatar())
			     .error(R.drawable.user_htx)
			     .placeholder(R.drawable.user_htx)
			     .transform(trans)
			     .into(viewholder.icon);
			} else {
				// Cancelling matters for recycled rows: a load still pending for the previous item
				// would otherwise land on this row after the default image is set.
				Picasso.with(context).cancelRequest(viewholder.icon);
				viewholder.icon.setImageResource(R.drawable.user_htx);
			}
			if (!item.getNickname().equals("")){
				viewholder.name.setText(item.getNickname());
			} else {
				// Without a nickname, the username is masked to its first 3 and last 4 characters;
				// one shorter than 4 shows as it is. For example, "abcdefghijk" shows as
				// "abc****hijk".
				int length = item.getUser0_username().length();
				viewholder.name.setText(length < 4 ? item.getUser0_username() : item.getUser0_username().substring(0, 3) + "****" + item.getUser0_username().substring(length - 4, length));
			}
			viewholder.message.setText(item.getContent());
			// Drops the first five characters of the dateline; a dateline shorter than five
			// characters throws.
			viewholder.time.setText(item.getDateline().substring(5));
			if (!item.getScore().equals("")){
				viewholder.score.setRating(Float.parseFloat(item.getScore()));
				// Scores strictly between 4 and 5 are shown as 4, so "4.5" ends at 4.0 stars,
				// while "4.0", "5.0" and "3.5" keep their parsed value.
				if (Float.parseFloat(item.getScore()) > 4.0f && Float.parseFloat(item.getScore()) < 5.0f){
					viewholder.score.setRating(4.0f);
				}
			} else {
				// Clearing the bar stops a recycled row from still showing the previous item's
				// rating.
				viewholder.score.setRating(0);
			}
		}
		return convertView;
	}
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView message;
		TextView time;
		RatingBar score;
	}
}
