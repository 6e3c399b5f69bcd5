/*
 * Shows a list of named options as text rows, each taken from the "name" entry of a map. myIndex
 * tells which group this adapter shows, and a row is highlighted only when that group and the
 * row's position match the static selectedBigFlag and selectedSmallFlag of SelectCenterActivity.
 * The activity has to change those fields and refresh the list to move the highlight.
 */
package com.sytevex.android.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytevex.android.user.R;
import com.sytevex.android.user.activity.SelectCenterActivity;

import java.util.List;
import java.util.Map;

public class SelectIndexAdapter extends BaseAdapter{
	
	private List<Map<String, String>> data = null;
	private int myIndex = 0;
	private LayoutInflater inflater = null;
	
	public SelectIndexAdapter(Context context, List<Map<String, String>> data, int myIndex){
		this.data = data;
		this.myIndex = myIndex;
		this.inflater = LayoutInflater.from(context);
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
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View converview, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (converview == null){
			converview = inflater.inflate(R.layout.new_item_selectpage, null);
			viewholder = new ViewHolder();
			viewholder.name = (TextView) converview.findViewById(R.id.text);
			converview.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) converview.getTag();
		}
		Map<String, String> item = data.get(position);
		// The unchecked background is set on every bind so a recycled row that was highlighted
		// does not keep the check.
		viewholder.name.setBackgroundResource(R.drawable.filter_nocheck_white);
		viewholder.name.setText(item.get("name"));
		if (myIndex == SelectCenterActivity.selectedBigFlag && position == SelectCenterActivity.selectedSmallFlag){
			viewholder.name.setBackgroundResource(R.drawable.filter_check);
		}
		
		return converview;
	}
	class ViewHolder {
		TextView name;
	}
}
