/*
 * Fills ListView rows from a list of New_CollectionElement records, using the same
 * new_item_list_manager layout and the same holder-and-tag recycling as BaseInfoItemAdapter.
 * getView inflates a row only when no recycled view is passed in. It then rewrites the restaurant
 * name, discount, area, type, manager name, price, order count, avatar and rating from the element
 * at that position. The list is held by reference and read on every call, and every getter the
 * binding calls must return a non-null string.
 */
package com.sytevex.android.user.adapter;

import android.annotation.SuppressLint;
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
import com.sytevex.android.user.entity.New_CollectionElement;

import java.util.List;

/**
 * ListView的适配器
 * @category 收藏列表适配器
 */
@SuppressLint("InflateParams")
public class CollectionAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<New_CollectionElement> data = null;
	
	public CollectionAdapter(Context context, List<New_CollectionElement> data) {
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
			// The SuppressLint on the class covers inflating with a null parent, and the ListView
			// attaches the row itself.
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
			New_CollectionElement item = this.data.get(position);
			// Each branch writes a value, so a recycled row never keeps the previous element's
			// text.
			if(!item.getRes_name().equals("")){
				viewholder.resName.setText(item.getRes_name());
			}else{
				viewholder.resName.setText("");
			}
			if(!item.getService_discount().equals("")){
				viewholder.discount.setText(item.getService_discount() + "折");
			}else{
				viewholder.discount.setText("");
			}
			if(!item.getRes_district_name().equals("")){
				viewholder.area.setText(item.getRes_district_name());
			}else{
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
			// The currency sign is added only when a price is present.
			if(!item.getRes_per_name().equals("")){
				viewholder.money.setText("￥" + item.getRes_per_name());
			}else{
				viewholder.money.setText("暂无数据");
			}        
			if(!item.get_book_order_total().equals("")){
				viewholder.orders.setText(item.get_book_order_total() + "单");
			}else{
				// An empty total falls back to a zero count, written here with a space before the
				// suffix.
				viewholder.orders.setText("0 单");
			}
			// This field has no empty branch: an empty avatar is replaced by a fixed address.
			// Every bind therefore issues a new Picasso request into this ImageView, which also
			// replaces any request still pending from the row's earlier use.
			Picasso.with(context)
            .load(item.getAvatar().equals("") ? "https://api.service.example" : item.getAvatar())
            .placeholder(R.drawable.user_manager)
            .error(R.drawable.user_manager)
            .into(viewholder.icon);		
			if(!item.get_user_score().equals("")){
				// The score is parsed and set, then values strictly between 4.0 and 5.0 are
				// lowered to 4.0. So 4.3 shows four stars, while 3.5 and 5.0 stay as parsed.
				viewholder.score.setRating(Float.parseFloat(item.get_user_score()));
				if(Float.parseFloat(item.get_user_score()) > 4.0 && Float.parseFloat(item.get_user_score()) < 5.0){
					viewholder.score.setRating(4.0f);
				}
			}else{
				viewholder.score.setRating(0);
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
