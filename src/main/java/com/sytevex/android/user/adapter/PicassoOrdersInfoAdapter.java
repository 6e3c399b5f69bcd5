/*
 * Binds OrderData_ListEntity orders to ListView rows from the item_list_orderinfo layout and wires
 * each row's two click targets. getView recycles rows through a ViewHolder tag and fills in the
 * restaurant name, date, manager name and a circular avatar. It then maps the numeric status to a
 * label, a text color and whether the phone button is enabled. The phone button opens the dialer
 * with the owner's number. A tap on the row sets the static isJumpToActivity flag and opens
 * OrderFinishActivity or OrderDetailActivity, depending on status and score. The row listener is
 * replaced on every bind because it captures the element it was created for.
 */
package com.sytevex.android.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sytevex.android.user.R;
import com.sytevex.android.user.activity.OrderDetailActivity;
import com.sytevex.android.user.activity.OrderFinishActivity;
import com.sytevex.android.user.entity.OrderData_ListEntity;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.List;

/**
 * ListView的适配器
 * @category OrderM_ItemAdapter
 */
public class PicassoOrdersInfoAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<OrderData_ListEntity> data = null;
	/**
	 * One circular transformation shared by all avatar loads.
	 */
	private PicassoCircularTransformation tiansform = null;
	/** 点击列表项跳转到订单界面时置为true **/
	public static boolean isJumpToActivity = false;
	/**
	 * ARGB colors for the status text; COLOR_BLACK is shared by two status codes.
	 */
	private static final int COLOR_BLACK = 0xFF343434;
	private static final int COLOR_RED   = 0XFFDE1C57;
	private static final int COLOR_GRAY  = 0XFF909090;
	private static final int COLOR_GREEN = 0XFF0CAD0F;
	private static final int COLOR_BRON  = 0XFFA6510D;
	
	public PicassoOrdersInfoAdapter(Context context, List<OrderData_ListEntity> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		tiansform = new PicassoCircularTransformation();
	}
	
	/**
	 * @return 列表中元素的数量
	 */
	@Override
	public int getCount() {
		return this.data.size();
	}

	/**
	 * @param position 指定元素在列表中的位置
	 * @return 指定位置的元素
	 */
	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	/**
	 * @return 元素 ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @category 获取要显示在列表当前位置中的订单视图
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_list_orderinfo, null);
			/*格式化元素*/
			viewholder = new ViewHolder();
			viewholder.parent_relative = (RelativeLayout)convertView.findViewById(R.id.itemlist_orderinfo_parent);
			viewholder.time = (TextView)convertView.findViewById(R.id.itemlist_orderinfo_time_text);
			viewholder.status = (TextView)convertView.findViewById(R.id.itemlist_orderinfo_status_text);
			viewholder.icon = (ImageView)convertView.findViewById(R.id.itemlist_orderinfo_icon_image);
			viewholder.name = (TextView)convertView.findViewById(R.id.itemlist_orderinfo_name_text);
			viewholder.address = (TextView)convertView.findViewById(R.id.itemlist_orderinfo_address_text);
			viewholder.mobile = (ImageButton)convertView.findViewById(R.id.itemlist_orderinfo_mobile_button);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		/*获取某个元素，并进行元素值的填写*/
		if((data != null) && data.get(position) != null){
			final OrderData_ListEntity item = data.get(position);
			viewholder.address.setText(item.getRes_name());
			if((item.getAvatar() != null) && !item.getAvatar().equals("")){
				Picasso.with(context)
				.load(item.getAvatar())
				.transform(tiansform)
				.placeholder(R.drawable.user_manager)
				.error(R.drawable.user_manager)
				.into(viewholder.icon);	
			}else{
				// Cancelling a pending load for the row's earlier element keeps it from replacing
				// the default icon later.
				Picasso.with(context).cancelRequest(viewholder.icon);
				viewholder.icon.setImageResource(R.drawable.user_manager);
			}
			viewholder.time.setText(item.getDateline());
			if(!item.getLastname().equals("")){
				viewholder.name.setText(item.getLastname() + "经理");
			}else{
				viewholder.name.setText("");
			}
			if(!item.getStatus().equals("")){
				// A non-empty status must be an integer string. Codes 2, 3 and 5 enable the phone
				// button with the red icon. Codes 9 and 0 and any other value disable it with the
				// gray icon; for example, "7" falls to the default branch.
				int status = Integer.parseInt(item.getStatus());
				switch(status){
				case 2:
					viewholder.status.setText("待处理");
					viewholder.status.setTextColor(COLOR_BLACK);
					viewholder.mobile.setClickable(true);
					viewholder.mobile.setImageResource(R.drawable.phone_red);
					break;
				case 3:
					viewholder.status.setText("已接单");
					viewholder.status.setTextColor(COLOR_RED);
					viewholder.mobile.setClickable(true);
					viewholder.mobile.setImageResource(R.drawable.phone_red);
					break;
				case 5:
					viewholder.status.setText("已安排");
					viewholder.status.setTextColor(COLOR_BRON);
					viewholder.mobile.setClickable(true);
					viewholder.mobile.setImageResource(R.drawable.phone_red);
					break;
				case 9:
					viewholder.status.setText("已完成");
					viewholder.status.setTextColor(COLOR_GREEN);
					viewholder.mobile.setClickable(false);
					viewholder.mobile.setImageResource(R.drawable.phone_gray);
					break;
				case 0:
					viewholder.status.setText("未处理");
					viewholder.status.setTextColor(COLOR_BLACK);
					viewholder.mobile.setClickable(false);
					viewholder.mobile.setImageResource(R.drawable.phone_gray);
					break;
				default:
					viewholder.status.setText("已取消");
					viewholder.status.setTextColor(COLOR_GRAY);
					viewholder.mobile.setClickable(false);
					viewholder.mobile.setImageResource(R.drawable.phone_gray);
				}
			}
			// The dial listener is attached only while the button is clickable. Because it
			// captures this bind's item, a recycled row gets a fresh listener for its new element.
			if(viewholder.mobile.isClickable()){
				viewholder.mobile.setOnClickListener(new View.OnClickListener(){
					/**
					 * @category 拨打经理电话
					 */
					@Override
					public void onClick(View arg0) {
						if(!item.getOwn_username().equals("")){
							// The DIAL action opens the dialer with the number filled in and does
							// not place the call. FLAG_ACTIVITY_NEW_TASK is set because the
							// context need not be an Activity.
							Intent phoneIntent = new Intent("android.intent.action.DIAL",
									Uri.parse("tel:" + item.getOwn_username()));
							phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(phoneIntent);
						}else{
							// An empty owner username shows a short toast instead of opening the
							// dialer.
							Toast.makeText(context,"没有电话", Toast.LENGTH_SHORT).show();
						}
					}		    	 	
				});
			}
			viewholder.parent_relative.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					/*跳转到详细界面*/
					isJumpToActivity = true;
					// A finished order (status "9") with no score yet opens OrderFinishActivity
					// with the whole entity as the "data" extra. Every other case, including a
					// finished order that already has a score, opens OrderDetailActivity with the
					// booking id as "orderid" and "ListAdapter" as "from".
					if(item.getStatus().equals("9") && item.getScore().equals("")){
						context.startActivity(new Intent(context, OrderFinishActivity.class).putExtra("data", item));
					}else{
						context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("from", "ListAdapter").putExtra("orderid", item.getRes_book_id()));
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * @category 每个分项元素的绑定和定义
	 */
	class ViewHolder{
		RelativeLayout parent_relative;
		ImageView icon;
		TextView  address;
		TextView  time;
		TextView  name;
		TextView  status;
		ImageButton mobile;
	}
}
