/*
 * Binds a list of New_MBaseItemElement records to ListView rows built from the
 * new_item_list_manager layout. The ListView sizes and fetches the list through getCount and
 * getItem, and calls getView for each visible row. getView inflates a row only when no recycled
 * view is passed in, keeps the row's child views in a ViewHolder stored as its tag, and then
 * rewrites every field from the element at that position. Each text field has an empty-string
 * fallback, the rating is clamped, the distance is shortened, and the avatar is fetched through
 * Picasso.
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
import com.sytevex.android.user.entity.New_MBaseItemElement;

import java.util.List;

/**
 * ListView的适配器
 * @category DataM_ItemAdapter
 */
public class BaseInfoItemAdapter extends BaseAdapter {
	/**
	 * Used only to create the inflater and to give Picasso a context for image loads.
	 */
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds the caller's own list, not a copy, and getCount and getView read it on every call, so
	 * it must be non-null. Every getter that the binding compares with equals must return a
	 * non-null string.
	 */
	private List<New_MBaseItemElement> data = null;
	
	public BaseInfoItemAdapter(Context context, List<New_MBaseItemElement> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * 获取Item的个数
	 */
	@Override
	public int getCount() {
		return this.data.size();
	}

	/**
	 * 获得Item
	 */
	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	/**
	 * 获得Item的id
	 */
	@Override
	public long getItemId(int position) {
		// The position is also the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * 获取某个视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		/*没有视图的时，新建数据和View视图*/
		if(convertView == null){
			convertView = inflater.inflate(R.layout.new_item_list_manager, null);
			viewholder = new ViewHolder();
			viewholder.icon = (ImageView)convertView.findViewById(R.id.item_icon_image);
			viewholder.resName = (TextView)convertView.findViewById(R.id.item_resname_text);
			viewholder.discount = (TextView)convertView.findViewById(R.id.item_discount_text);
			viewholder.area = (TextView)convertView.findViewById(R.id.item_area_text);
			viewholder.type = (TextView)convertView.findViewById(R.id.item_type_text);
			viewholder.money = (TextView)convertView.findViewById(R.id.item_money_text);
			viewholder.distance = (TextView)convertView.findViewById(R.id.item_distance_text);
			viewholder.name = (TextView)convertView.findViewById(R.id.item_name_text);
			viewholder.score = (RatingBar)convertView.findViewById(R.id.item_score_ratingbar);
			viewholder.orders = (TextView)convertView.findViewById(R.id.item_orders_text);
			/*把数据和视图结构联系起来*/
			convertView.setTag(viewholder);
		}else{
			/*取数据和视图结构的联系*/
			viewholder = (ViewHolder)convertView.getTag();
		}
		/*获取列表里面的元素并填充数据*/
		if(this.data.get(position) != null){
			New_MBaseItemElement item = this.data.get(position);
			// Both branches set the view because the row may be recycled, and it would otherwise
			// keep the text of the element it showed before.
			if(!item.getRes_name().equals("")){
				viewholder.resName.setText(item.getRes_name());
			}else{
				viewholder.resName.setText("");
			}
			if(!item.getService_discount().equals("")){
				// The raw value gets a fixed suffix appended, with no number formatting, so "8.5"
				// stays "8.5" in front of the suffix.
				viewholder.discount.setText(item.getService_discount() + "折");
			}else{
				viewholder.discount.setText("");
			}
			if(!item.getRes_district_name().equals("")){
				viewholder.area.setText(item.getRes_district_name());
			}else{
				// The area, type and money fields fall back to "暂无数据" when empty. resName,
				// discount and name are cleared when empty.
				viewholder.area.setText("暂无数据");
			}
			if(!item.getRes_food_name().equals("")){
				viewholder.type.setText(item.getRes_food_name());
			}else{
				viewholder.type.setText("暂无数据");
			}
			if(!item.getLastname().equals("")){
				viewholder.name.setText(item.getLastname() + "经理");
			}else{
				viewholder.name.setText("");
			}
			if(!item.getRes_per_name().equals("")){
				viewholder.money.setText("￥" + item.getRes_per_name());
			}else{
				viewholder.money.setText("暂无数据");
			}        
			if(!item.get_book_order_total().equals("")){
				//预订单数
				viewholder.orders.setText(item.get_book_order_total() + "单");
			}else{
				viewholder.orders.setText("0单");
			}
			if(!item.get_user_score().equals("")){
				// The rating is first set from the parsed score. Then any score strictly between
				// 4.0 and 5.0 is pulled down to 4.0: 4.7 shows four stars, 3.5 keeps its half star
				// and 5.0 stays at five.
				viewholder.score.setRating(Float.parseFloat(item.get_user_score()));
				if(Float.parseFloat(item.get_user_score()) > 4.0 && Float.parseFloat(item.get_user_score()) < 5.0){
					viewholder.score.setRating(4.0f);
				}
			}else{
				viewholder.score.setRating(0);
			}
			if(!item.get_distance().equals("")){
				// Strings of four characters or fewer, or with no dot, are shown whole. Longer ones are cut:
				// "12345.6" has its dot at index 5 and keeps the integer part, giving "12345km",
				// while "1.23456" keeps four characters, giving "1.23km".
				int loc = item.get_distance().indexOf(".");
				int len = item.get_distance().length();
				if(len > 4 && loc >= 4){
					viewholder.distance.setText(item.get_distance().substring(0, loc) + "km");
				}else if(len > 4 && loc >= 0 && loc < 4){
					viewholder.distance.setText(item.get_distance().substring(0,4) + "km");
				}else{
					viewholder.distance.setText(item.get_distance() + "km");
				}
			}else{
				viewholder.distance.setText("");
			}
			if(!item.getAvatar().equals("")){
				Picasso.with(context)
				.load(item.getAvatar())
				.placeholder(R.drawable.user_manager)
				.error(R.drawable.user_manager)
				.into(viewholder.icon);	
			}else{
				// Cancelling first keeps a pending load, started for the element this recycled row
				// showed earlier, from replacing the default icon when it completes.
				Picasso.with(context).cancelRequest(viewholder.icon);
				viewholder.icon.setImageResource(R.drawable.user_manager);
			}
		}
		return convertView;
	}

	/**
	 * 元素各布局的绑定
	 */
	class ViewHolder{
		ImageView icon;
		TextView resName;
		TextView discount;
		TextView area;
		TextView type;
		TextView money;
		TextView distance;
		TextView name;
		RatingBar score;
		TextView orders;
	}
}
