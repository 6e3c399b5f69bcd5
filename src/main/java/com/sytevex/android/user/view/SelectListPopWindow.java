/*
 * Shows a full-width dropdown list of names, taken from the name key of each map, and reports the
 * outcome through getSelectedPopDataListener. A tap reports the index and name, then dismisses;
 * any other dismissal reports index -1 with null text. isHadResult, cleared each time
 * showPopupWindow is called, keeps the listener from hearing both for one showing.
 */
package com.sytevex.android.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.sytevex.android.user.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectListPopWindow extends PopupWindow {

	private Context context = null;
	private View conentView = null;
	private ListView list = null;
	private SimpleAdapter adapter = null;
	private List<Map<String, String>> listData = null;
	private getSelectedPopDataListener listener = null;
	private boolean isHadResult = false;

	public SelectListPopWindow(Activity context,
			List<Map<String, String>> data, getSelectedPopDataListener listener) {
		this.context = context;
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwindow_list, null);

		// 透明背景
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 点击外部可关闭弹出窗体
		this.setOutsideTouchable(true);
		this.update();
		init(data);
	}

	private void init(List<Map<String, String>> data) {
		list = (ListView) conentView.findViewById(R.id.list);
		// On the constructor's call listData and the adapter are still null, so a new adapter is
		// bound to listData; the adapter holds this same list, which is why changedData can refill
		// it in place.
		if (listData == null) {
			listData = new ArrayList<Map<String, String>>();
		}
		this.listData.addAll(data);

		if (list.getAdapter() == null) {
			adapter = new SimpleAdapter(context, this.listData,
					R.layout.select_text_left, new String[] { "name" },
					new int[] { R.id.text });
			list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Set before dismiss so the overridden dismiss does not also report a -1 result.
				isHadResult = true;
				listener.getSelectedItem(isHadResult, position, listData.get(position)
						.get("name"));
				SelectListPopWindow.this.dismiss();
			}
		});
	}

	/**
	 * Works only after construction, since adapter is created in init; clearing and refilling the
	 * list the adapter already holds keeps click positions in step with listData.
	 */
	public void changedData(List<Map<String, String>> data) {
		this.listData.clear();
		this.listData.addAll(data);
		adapter.notifyDataSetChanged();
	}

	/** 显示popupWindow */
	public void showPopupWindow(View parent) {
		isHadResult = false;
		if (!this.isShowing()) {
			// The x offset uses the anchor's layout width, not its measured width; for
			// MATCH_PARENT (-1) it is 0 and for WRAP_CONTENT (-2) it is -1.
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2,
					18);
		} else {
			// A second call while showing closes the popup, which reports -1 because isHadResult
			// was just cleared.
			this.dismiss();
		}
	}

	/** 回调得到数据 */
	public interface getSelectedPopDataListener {
		public void getSelectedItem(boolean isHaveResult, int index,
				String text);
	}

	@Override
	public void dismiss() {
		if (!isHadResult) {
			listener.getSelectedItem(isHadResult, -1,
					null);
		}
		super.dismiss();
	}
}
