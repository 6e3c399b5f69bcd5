/*
 * Feeds a list with discussion entries shown from the restaurant's side: each row carries the
 * restaurant name, the content, a trimmed time and a star rating, with an avatar made circular by
 * one shared transformation. Rows are inflated from item_listuser_discuss only when no recycled
 * view arrives, and their child views are cached in a ViewHolder tag. A null element at a position
 * leaves the recycled row unchanged.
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
import com.sytevex.android.user.entity.New_UserDiscussElement;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.List;

public class UserDiscussAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<New_UserDiscussElement> data = null;
	private PicassoCircularTransformation trans = null;
	public UserDiscussAdapter(Context context, List<New_UserDiscussElement> data){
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listuser_discuss, null);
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
			New_UserDiscussElement item = data.get(position);
			// An empty avatar loads nothing and shows the manager placeholder, which also stays
			// until the load finishes and appears on error.
			Picasso.with(context).load(item.getUser1_avatar().equals("") ? null : item.getUser1_avatar())
		     .error(R.drawable.user_manager)
		     .placeholder(R.drawable.user_manager)
		     .transform(trans)
		     .into(viewholder.icon);
			viewholder.name.setText(item.getRes_name());
			viewholder.message.setText(item.getContent());
			// substring(5) drops the first five characters of the dateline and throws if it is
			// shorter.
			viewholder.time.setText(item.getDateline().substring(5));
			if (!item.getScore().equals("")){
				viewholder.score.setRating(Float.parseFloat(item.getScore()));
				// A parsed score above 4 and below 5, such as "4.7", shows 4 stars; exactly 4 or 5
				// and lower scores keep their value.
				if (Float.parseFloat(item.getScore()) > 4.0f && Float.parseFloat(item.getScore()) < 5.0f){
					viewholder.score.setRating(4.0f);
				}
			} else {
				// Resetting the bar for a row with no score stops a recycled row from keeping the
				// previous rating.
				viewholder.score.setRating(0);
			}
		}
		return convertView;
	}
	/**
	 * Holds the five child views found once per inflated row.
	 */
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView message;
		TextView time;
		RatingBar score;
	}
}
