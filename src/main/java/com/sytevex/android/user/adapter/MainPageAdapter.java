/*
 * Adapts a list of RLData_ListEntity records to ListView rows from the item_list_mainpage layout,
 * each showing a restaurant picture and a circular manager avatar. getView inflates a row and
 * caches its child views in a ViewHolder tag only when no recycled view is given. It then rebinds
 * every field from the element at the given position. The constructor creates one
 * PicassoCircularTransformation, and every avatar load shares it. The list is kept by reference
 * and read on each call, so it must stay non-null.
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
import com.sytevex.android.user.entity.RLData_ListEntity;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.List;

/**
 * @category 主界面下面的餐厅信息适配器
 */
public class MainPageAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<RLData_ListEntity> data = null;
	/**
	 * Created once and reused for every avatar request instead of once per row.
	 */
	private PicassoCircularTransformation trans = null;
	
	/**
	 * 构造函数，传递两个参数，上下文和餐厅列表
	 * @param context 上下文
	 * @param data 餐厅列表
	 */
	public MainPageAdapter(Context context, List<RLData_ListEntity> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		trans = new PicassoCircularTransformation();
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		/*没有视图的时，新建数据和View视图*/
		if(convertView == null){
			// A null parent means the root layout's own layout parameters are dropped, which the
			// SuppressLint on this method accepts.
			convertView = inflater.inflate(R.layout.item_list_mainpage, null);
			viewholder = new ViewHolder();
			viewholder.res_icon = (ImageView)convertView.findViewById(R.id.mainpage_resface_iamge);
			viewholder.res_name = (TextView)convertView.findViewById(R.id.mainpage_resname_text);
			viewholder.res_type = (TextView)convertView.findViewById(R.id.mainpage_restyper_text);
			viewholder.res_money = (TextView)convertView.findViewById(R.id.mainpage_resMoney_text);
			viewholder.res_distance= (TextView)convertView.findViewById(R.id.mainpage_resDistance_text);
			viewholder.peo_name = (TextView)convertView.findViewById(R.id.mainpage_name_text);
			viewholder.peo_orders = (TextView)convertView.findViewById(R.id.mainpage_orderNumber_text);
			viewholder.peo_discount = (TextView)convertView.findViewById(R.id.mainpage_discount_text);
			viewholder.people_icon = (ImageView)convertView.findViewById(R.id.mainpage_peopelicon_iamge);
			viewholder.peo_score = (RatingBar)convertView.findViewById(R.id.mainpage_score_ratingbar);
			/*把数据和视图结构联系起来*/
			convertView.setTag(viewholder);
		}else{
			/*取数据和视图结构的联系*/
			viewholder = (ViewHolder)convertView.getTag();
		}
		/*载入数据*/
		if(this.data.get(position) != null){
			RLData_ListEntity item = this.data.get(position);
			// The restaurant name, manager name and discount have no empty branch. An empty
			// manager name or discount leaves only the appended suffix.
			viewholder.res_name.setText(item.getRes_name());
			if(!item.getRes_food_name().equals("")){
				viewholder.res_type.setText(item.getRes_food_name());
			}else{
				viewholder.res_type.setText("暂无数据");
			}
			if(!item.getRes_per_name().equals("")){
				// The price is shown as given, with no currency sign added.
				viewholder.res_money.setText(item.getRes_per_name());
			}else{
				viewholder.res_money.setText("暂无数据");
			}
			if(!item.get_user_score().equals("")){
				// The parsed score is set first, then any value strictly between 4.0 and 5.0 is
				// clamped to 4.0. For example, 4.8 shows four stars, while 4.0 and 5.0 stay as
				// they are.
				viewholder.peo_score.setRating(Float.parseFloat(item.get_user_score()));
				if(Float.parseFloat(item.get_user_score()) > 4.0 && Float.parseFloat(item.get_user_score()) < 5.0){
					viewholder.peo_score.setRating(4.0f);
				}
			}else{
				viewholder.peo_score.setRating(0);
			}
	        // 距离信息，最多显示四位
			if(!item .get_distance().equals("")){
				// Strings longer than four characters are cut. "12.3456" has its dot at index 2,
				// so its first four characters give "12.3km". "12345.6" keeps its integer part and
				// gives "12345km". "123", or "12345" with no dot, is shown whole.
				int loc = item.get_distance().indexOf(".");
				int len = item.get_distance().length();
				if(len > 4 && loc >= 4){
					viewholder.res_distance.setText(item.get_distance().substring(0, loc) + "km");
				}else if(len > 4 && loc >= 0 && loc < 4){
					viewholder.res_distance.setText(item.get_distance().substring(0,4) + "km");
				}else{
					viewholder.res_distance.setText(item.get_distance() + "km");
				}
			}else{
				viewholder.res_distance.setText("");
			}
			viewholder.peo_name.setText(item.getLastname() + "经理");
			if(!item.get_book_order_total().equals("")){
				viewholder.peo_orders.setText(item.get_book_order_total() + "单");
			}else{
				viewholder.peo_orders.setText("0单");
			}
			viewholder.peo_discount.setText(item.getService_discount() + "折");
			// When the restaurant picture or the avatar falls back to its default drawable, the
			// ImageView's pending request is cancelled first. This way a slow load begun for the
			// row's earlier element cannot overwrite the default.
			if(!item.getRes_filename().equals("")){
				Picasso.with(context)
				.load(item.getRes_filename())
				.placeholder(R.drawable.hall_default)
				.error(R.drawable.hall_default)
				.into(viewholder.res_icon);
			}else{
				Picasso.with(context).cancelRequest(viewholder.res_icon);
				viewholder.res_icon.setImageResource(R.drawable.hall_default);
			}
			if(!item.getAvatar().equals("")){
				Picasso.with(context)
				.load(item.getAvatar())
				.transform(trans)
				.placeholder(R.drawable.user_manager)
				.error(R.drawable.user_manager)
				.into(viewholder.people_icon);
			}else{
				Picasso.with(context).cancelRequest(viewholder.people_icon);
				viewholder.people_icon.setImageResource(R.drawable.user_manager);
			}	
		}
		return convertView;
	}
	/**
	 * @category ViewHolder各元素的绑定
	 */
	class ViewHolder{
		ImageView res_icon;
		TextView res_name;
		TextView res_type;
		TextView res_money;
		TextView res_distance;
		TextView peo_name;
		TextView peo_orders;
		TextView peo_discount;
		ImageView people_icon;
		RatingBar peo_score;
	}
	
}
