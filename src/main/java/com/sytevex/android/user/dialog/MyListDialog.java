/*
 * Shows a titled list of strings in a dialog and reports the tapped row's position to a
 * ListDialogResultListener before closing. setData stores the title and fills listData. init, run
 * from onCreate, reads both to set up the title view and a SimpleAdapter, so setData must be
 * called before the dialog is first shown.
 */
package com.sytevex.android.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.ListDialogResultListener;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyListDialog  extends Dialog{

	private Context context = null;
	private FrameLayout.LayoutParams params = null;
	private RelativeLayout parent = null;
	private ListView list = null;
	private TextView coupon_title = null;
	private SimpleAdapter adapter = null;
	private ListDialogResultListener listener = null;
	private List<Map<String, String>> listData = null;
	private String title = null;
	
	public MyListDialog(Context context,ListDialogResultListener listener) {
		super(context, R.style.controlDialog);
		this.listener = listener ;
		this.context = context;
	}
	
	/**
	 * Each call appends rows rather than replacing them. Each string becomes a map under "key",
	 * the column that SimpleAdapter binds to itemlist_text.
	 */
	public void setData(String title,String[]data) {
		this.title = title;
		if (listData == null)
			listData = new ArrayList<Map<String, String>>();

		for (int i = 0; i < data.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("key",data[i]);
			listData.add(map);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list);
		init();
	}

	private void init() {
		parent = (RelativeLayout) findViewById(R.id.couponlist_parent);
		list = (ListView) findViewById(R.id.couponlist_list);
		coupon_title = (TextView) findViewById(R.id.couponlist_title);
		
		// title must be non-null here; an empty title hides the title view instead of showing it.
		if(!title.equals("")){
			coupon_title.setText(title);
		}else{
			coupon_title.setVisibility(View.GONE);
			}
		computeWeigth();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is the row index, so after a single setData call it equals the
				// index into that call's array.
				listener.geSelectPosition(position);
				dismiss();
			}
		});
		
		// init runs once per onCreate, so the adapter is normally created in this branch.
		if (list.getAdapter() == null) {
			adapter = new SimpleAdapter(context, listData,
					R.layout.item_list_dialog, new String[] { "key" },
					new int[] { R.id.itemlist_text });
			list.setAdapter(adapter);
		}else{
			listData.clear();
			listData.addAll(listData);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void show() {
		
			super.show();
		
	}
	private void computeWeigth() {
		params = (FrameLayout.LayoutParams) parent.getLayoutParams();
		// The width is 90 percent of element 1 of the array from
		// SharedPreferenceTools.getScreenSize(), truncated to an int. The cast requires parent to
		// sit inside a FrameLayout.
		params.width = (int) (SharedPreferenceTools.getScreenSize()[1]*0.9);
		parent.setLayoutParams(params);
	}

}
