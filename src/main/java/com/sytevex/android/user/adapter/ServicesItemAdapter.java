/*
 * Lists service offers, one row per map, each with a short sign label and a message. The map's
 * "key" entry picks the sign's background and character, and its "value" entry fills the message.
 */
package com.sytevex.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevex.android.user.R;

import java.util.List;
import java.util.Map;

public class ServicesItemAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Map<String, String>> data = null;
	public ServicesItemAdapter(Context context, List<Map<String, String>> data){
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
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
			convertView = inflater.inflate(R.layout.item_list_services, null);
			viewholder = new ViewHolder();
			viewholder.sign = (TextView) convertView.findViewById(R.id.itemlist_serviec_sign_text);
			viewholder.message = (TextView) convertView.findViewById(R.id.itemlist_serviec_message_text);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// A null map leaves the recycled row showing its previous offer.
		if (data.get(position) != null) {
			Map<String, String> item = data.get(position);
			// A map with no "key" entry throws here, and a key other than the three handled ones
			// leaves the recycled row's old sign and text in place.
			if (item.get("key").equals("discount")){
				viewholder.sign.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_big_bg01));
				viewholder.sign.setText("折");
				// For a discount, the value is followed by the same character as the sign and a
				// fixed note in parentheses, so the number alone reads as the discount.
				viewholder.message.setText(item.get("value") + "折" + "\t(酒水/海鲜除外)");
			} else if (item.get("key").equals("ticket")){
				viewholder.sign.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_big_bg02));
				viewholder.sign.setText("惠");
				viewholder.message.setText(item.get("value"));
			} else if (item.get("key").equals("give")){
				viewholder.sign.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.label_big_bg03));
				viewholder.sign.setText("送");
				viewholder.message.setText(item.get("value"));
			}
		}
		return convertView;
	}
	class ViewHolder{
		TextView sign;
		TextView message;
	}
}
