/*
 * Shows a paged restaurant list filtered by area, cuisine and price, each chosen through a toggle
 * button that opens one shared popup list. The filter options come from a cached JSON string or a
 * network fetch, and each list is parsed with an "all" entry of id 0 at the top. The first filter
 * ids come from the intent extras. Picking a filter, pulling to refresh, or resuming without
 * having opened a detail screen reloads page 1, while scrolling to the bottom loads the next page
 * until page * pageSize reaches total. Network callbacks replace or append the results and stop
 * the refresh spinner through the handler.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.BaseInfoItemAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.entity.New_MBaseItemElement;
import com.sytevex.android.user.entity.New_MListEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.RestuarantNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.view.SelectListPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own listener for clicks, popup choices, both network callback kinds, list scrolling
 * and pull-to-refresh, so every result arrives back on this instance.
 */
public class SelectDetailActivity extends BaseActivity implements
		View.OnClickListener, SelectListPopWindow.getSelectedPopDataListener,
		NetworkMapsResponseListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener,
		NetworkObjectResponseListener {

	private ImageButton back_button = null;
	private LinearLayout selectTitle_layout = null;
	private ToggleButton index1_button = null;
	private ToggleButton index2_button = null;
	private ToggleButton index3_button = null;

	private RelativeLayout noDatat = null;

	private ListView result_list = null;
	private SwipeRefreshLayout mSwipeLayout = null;
	private BaseInfoItemAdapter result_adapter = null;
	private List<New_MBaseItemElement> result_data = null;

	public List<Map<String, String>> data_area = null;// 区域
	public List<Map<String, String>> data_type = null;// 菜系
	public List<Map<String, String>> data_money = null;// 价格

	/**
	 * Tells which filter the popup is showing: 0 area, 1 cuisine, 2 price. Each toggle sets it
	 * before opening the popup, and getSelectedItem reads it to decide which id and button to
	 * update.
	 */
	private int indexType = 0;
	private SelectListPopWindow selectPopVIew = null;

	private Intent parentIntent = null;// 启动本界面的 Intent

	/**
	 * Filter ids sent to the server as strings; 0 matches the "all" entries built in
	 * handleJSONData.
	 */
	private int areaIndex = 0;
	private int typeIndex = 0;
	private int moneyIndex = 0;

	/**
	 * Once an item has opened the detail screen this becomes true, and onResume no longer reloads,
	 * so the list is kept when coming back.
	 */
	private boolean isJumpToActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectdetail);
		init();

		// Uses the cached option JSON when there is one; otherwise it fetches, and getMapsResponse
		// then re-reads the same preference to parse it.
		if (!SharedPreferenceTools.getJSONSelectItems().equals("")) {
			handleJSONData(SharedPreferenceTools.getJSONSelectItems());
		} else
			RestuarantNetwork.getSelectItems(this);

		// Defaults the result to canceled; only onActivityResult changes it to OK.
		setResult(RESULT_CANCELED);
	}

	private void init() {
		// Must exist before the popup is built, because the popup holds this same list and
		// setIndexData refills it in place.
		if (indexData == null)
			indexData = new ArrayList<Map<String, String>>();

		selectPopVIew = new SelectListPopWindow(this, indexData, this);

		parentIntent = getIntent();
		// Extras are strings parsed to int; a missing or non-numeric extra throws
		// NumberFormatException here.
		areaIndex = Integer.parseInt(parentIntent.getStringExtra("area"));
		typeIndex = Integer.parseInt(parentIntent.getStringExtra("type"));
		moneyIndex = Integer.parseInt(parentIntent.getStringExtra("money"));

		selectTitle_layout = (LinearLayout) findViewById(R.id.selectdetailactivity_indexs_parent);
		back_button = (ImageButton) findViewById(R.id.selectdetailactivity_back_iamgeButton);
		index1_button = (ToggleButton) findViewById(R.id.selectdetailactivity_index1_button);
		index2_button = (ToggleButton) findViewById(R.id.selectdetailactivity_index2_button);
		index3_button = (ToggleButton) findViewById(R.id.selectdetailactivity_index3_button);

		noDatat = (RelativeLayout) findViewById(R.id.noData);

		result_list = (ListView) findViewById(R.id.selectdetailactivity_result_list);
		result_list.setOnScrollListener(this);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.workmainactivity_swiperefreshlayout);
		mSwipeLayout.setOnRefreshListener(this);

		mSwipeLayout.setColorSchemeResources(
				R.color.red,
				R.color.bg_gray_f6,
				R.color.red,
				R.color.bg_gray_f6);

		back_button.setOnClickListener(this);
		// Each toggle sets indexType, refills the shared list and shows the popup under the title
		// bar; unchecking dismisses it.
		index1_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					indexType = 0;
					setIndexData();
					selectPopVIew.showPopupWindow(selectTitle_layout);
				} else
					selectPopVIew.dismiss();

			}
		});
		index2_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					indexType = 1;
					setIndexData();
					selectPopVIew.showPopupWindow(selectTitle_layout);
				} else
					selectPopVIew.dismiss();
			}
		});
		index3_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					indexType = 2;
					setIndexData();
					selectPopVIew.showPopupWindow(selectTitle_layout);
				} else
					selectPopVIew.dismiss();
			}
		});

		result_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isJumpToActivity = true;
				// The request code lets onActivityResult recognise this detail screen when it
				// returns.
				startActivityForResult(
						new Intent(SelectDetailActivity.this,
								ManagerDetailActivity.class).putExtra("userid",
								result_data.get(position).getUserid()).putExtra("res_id", result_data.get(position).getRes_id()),
						NormalConstants.JUMPTO_MANAGERDETAIL);
			}
		});

		// Only one button gets the incoming name, chosen by the first non-zero id in the order
		// area, cuisine, price; e.g. area 0, type 3 labels the cuisine button, and all zeros label
		// the price button.
		if (areaIndex > 0) {
			index1_button.setText(parentIntent.getStringExtra("name"));
			index1_button.setTextOn(parentIntent.getStringExtra("name"));
			index1_button.setTextOff(parentIntent.getStringExtra("name"));
		} else if (typeIndex > 0) {
			index2_button.setText(parentIntent.getStringExtra("name"));
			index2_button.setTextOn(parentIntent.getStringExtra("name"));
			index2_button.setTextOff(parentIntent.getStringExtra("name"));
		} else {
			index3_button.setText(parentIntent.getStringExtra("name"));
			index3_button.setTextOn(parentIntent.getStringExtra("name"));
			index3_button.setTextOff(parentIntent.getStringExtra("name"));
		}
	}

	private List<Map<String, String>> indexData = null;

	private void setIndexData() {
		// Clearing and re-adding keeps the popup's list reference valid; a filter list that is
		// still null leaves the popup empty.
		indexData.clear();
		switch (indexType) {
		case 0:
			if (data_area != null)
				indexData.addAll(data_area);
			break;
		case 1:
			if (data_type != null)
				indexData.addAll(data_type);
			break;
		case 2:
			if (data_money != null)
				indexData.addAll(data_money);
			break;
		}
		selectPopVIew.changedData(indexData);
	}

	/**
	 * Remembers whether the pending request was a refresh, so getObjectResponse knows to replace
	 * or append.
	 */
	private boolean thisIsRefresh = false;

	/**
	 * total and pageSize are overwritten by each list response; pageSize is 10 until the first one
	 * arrives.
	 */
	private int total = 0;
	private int page = 1;
	private int pageSize = 10;

	private void requestData(boolean isRefresh) {
		if (noDatat.getVisibility() == View.VISIBLE)
			noDatat.setVisibility(View.GONE);

		thisIsRefresh = isRefresh;
		if (isRefresh) {
			page = 1;
			// A request is sent only when a latitude is stored.
			if (!SharedPreferenceTools.getLat().equals(""))
				RestuarantNetwork.selectListRequest(
						SharedPreferenceTools.getLat(),
						SharedPreferenceTools.getLon(),
						page + "", "",
						areaIndex + "",
						typeIndex + "",
						moneyIndex + "",
						this);
		} else {
			// With pageSize 10 and total 25: after page 1, 10 < 25 loads page 2; after page 2, 20
			// < 25 loads page 3; after page 3, 30 is not below 25, so the toast shows.
			if (page * pageSize < total) {
				page++;
				if (!SharedPreferenceTools.getLat().equals(""))
					RestuarantNetwork.selectListRequest(
							SharedPreferenceTools.getLat(),
							SharedPreferenceTools.getLon(),
							page + "",
							"",
							areaIndex + "",
							typeIndex + "",
							moneyIndex + "", this);
			} else {
				Toast.makeText(this, "没有数据啦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void getData(boolean isRefresh, List<New_MBaseItemElement> data) {
		if (result_data == null)
			result_data = new ArrayList<New_MBaseItemElement>();

		// A refresh clears first so page 1 replaces the list; a later page appends.
		if (isRefresh)
			result_data.clear();

		result_data.addAll(data);
		setData();
	}

	private void setData() {
		// The adapter is created once around result_data; later changes to that same list only
		// need a notify.
		if (result_list.getAdapter() == null) {
			result_adapter = new BaseInfoItemAdapter(this, result_data);
			result_list.setAdapter(result_adapter);
		} else
			result_adapter.notifyDataSetChanged();

		// Posts to the handler, which stops the pull-to-refresh spinner.
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onRefresh() {
		requestData(true);
	}

	// 101: 结束下拉刷新动画
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both success and error paths send HANDLER_REQUEST_DATA_BACK here.
			switch (msg.what) {
			case HandlerConstants.HANDLER_REQUEST_DATA_BACK:
				mSwipeLayout.setRefreshing(false);
				break;
			}
		}
	};

	private int lastposition = 0;
	private int totalItemCount = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index; e.g. first 5, visible 6 gives 11, which equals a total
		// of 11 when the last row is on screen.
		lastposition = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads more only when scrolling has stopped, the list is not empty, and its last row is
		// visible.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& totalItemCount != 0 && lastposition == totalItemCount) {
			requestData(false);
		}
	}

	@Override
	public void getObjectResponse(String from, Object data) {
		New_MListEntity restuarant = (New_MListEntity) data;
		// Page info arrives as strings and is parsed; total and page size drive the check in
		// requestData.
		total = Integer.parseInt(restuarant.getPage().getTotal());
		pageSize = Integer.parseInt(restuarant.getPage().getPagesize());
		getData(thisIsRefresh, restuarant.getData());
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		handleJSONData(SharedPreferenceTools.getJSONSelectItems());
	}

	@Override
	public void getErrorMessage(String from, String message) {
		// A failed list request shows the no-data view and empties the list; an error from any
		// source still stops the spinner.
		if (from.equals("selectListRequest")) {
			if (noDatat.getVisibility() == View.GONE)
				noDatat.setVisibility(View.VISIBLE);

			if (result_data == null)
				result_data = new ArrayList<New_MBaseItemElement>();

			result_data.clear();
			if (result_list.getAdapter() == null) {
				result_adapter = new BaseInfoItemAdapter(this, result_data);
				result_list.setAdapter(result_adapter);
			} else
				result_adapter.notifyDataSetChanged();
		}

		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume and on the first resume as well, which gives the initial list
		// load, since onCreate requests only the filter options.
		if (!isJumpToActivity)
			requestData(true);
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void getSelectedItem(boolean hadResult, int position, String message) {
		// Unchecks all toggles so the popup closes and the next tap checks the button again.
		index1_button.setChecked(false);
		index2_button.setChecked(false);
		index3_button.setChecked(false);
		if (hadResult) {
			switch (indexType) {
			case 0:
				// position indexes indexData, which still holds the list for the current
				// indexType; the chosen entry's id becomes the new filter.
				areaIndex = Integer.parseInt(indexData.get(position)
						.get("id"));
				index1_button.setText(indexData.get(position).get("name"));
				index1_button.setTextOn(indexData.get(position).get("name"));
				index1_button.setTextOff(indexData.get(position).get("name"));
				break;
			case 1:
				typeIndex = Integer.parseInt(indexData.get(position)
						.get("id"));
				index2_button.setText(indexData.get(position).get("name"));
				index2_button.setTextOn(indexData.get(position).get("name"));
				index2_button.setTextOff(indexData.get(position).get("name"));
				break;
			case 2:
				moneyIndex = Integer.parseInt(indexData.get(position)
						.get("id"));
				index3_button.setText(indexData.get(position).get("name"));
				index3_button.setTextOn(indexData.get(position).get("name"));
				index3_button.setTextOff(indexData.get(position).get("name"));
				break;
			}

			// Reloads only when an entry was chosen; the other two filter ids keep their values.
			requestData(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectdetailactivity_back_iamgeButton:
			finish();
			break;
		}
	}

	private void handleJSONData(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			// Expects a top-level object with "district", "food" and "per" arrays. A missing key
			// throws JSONException, which is caught, so the lists before it stay filled and the
			// ones after keep their old contents.
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

			JSONArray district = jsonObject.getJSONArray("district");
			if (data_area == null)
				data_area = new ArrayList<Map<String, String>>();
			data_area.clear();

			// Puts the id-0 "all areas" entry at position 0, so picking it resets the area filter.
			Map<String, String> areatitle = new HashMap<String, String>();
			areatitle.put("id", "0");
			areatitle.put("name", "全部地区");
			data_area.add(areatitle);
			for (int i = 0; i < district.length(); i++) {
				JSONObject item = district.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("id"));
				map.put("name", item.getString("district_name"));
				data_area.add(map);
			}

			// Cuisine entries read "food_id" and "food_name" rather than "id" and the name key
			// used for districts.
			JSONArray food = jsonObject.getJSONArray("food");
			if (data_type == null)
				data_type = new ArrayList<Map<String, String>>();
			data_type.clear();

			Map<String, String> typetitle = new HashMap<String, String>();
			typetitle.put("id", "0");
			typetitle.put("name", "全部菜系");
			data_type.add(typetitle);
			for (int i = 0; i < food.length(); i++) {
				JSONObject item = food.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("food_id"));
				map.put("name", item.getString("food_name"));
				data_type.add(map);
			}

			// Price entries read "per_id" and "per_name", after their own id-0 "all prices" entry.
			JSONArray per = jsonObject.getJSONArray("per");
			if (data_money == null)
				data_money = new ArrayList<Map<String, String>>();
			data_money.clear();

			Map<String, String> moneytitle = new HashMap<String, String>();
			moneytitle.put("id", "0");
			moneytitle.put("name", "全部价位");
			data_money.add(moneytitle);
			for (int i = 0; i < per.length(); i++) {
				JSONObject item = per.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("per_id"));
				map.put("name", item.getString("per_name"));
				data_money.add(map);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes an OK result from the detail screen on to this screen's caller and closes.
		if (requestCode == NormalConstants.JUMPTO_MANAGERDETAIL && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
