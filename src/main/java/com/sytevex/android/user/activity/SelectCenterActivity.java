/*
 * Screen that shows three grids of filter tags (district, food, per) and a keyword search whose
 * results appear in a paged, pull-to-refresh list. The tag lists come from a JSON string cached in
 * SharedPreferenceTools. If the cache is empty, a network request is sent, and its callback parses
 * that same preference. Typing text sends a page-1 request, and stopping the scroll at the last
 * row requests the next page. Both answers arrive in getObjectResponse or getErrorMessage, which
 * update listData and post a message that stops the refresh spinner. When a child screen returns
 * RESULT_OK, this screen finishes with RESULT_OK too.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.BaseInfoItemAdapter;
import com.sytevex.android.user.adapter.SelectIndexAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.entity.New_MBaseItemElement;
import com.sytevex.android.user.entity.New_MListEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.RestuarantNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.GridView_InScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SelectCenterActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener,NetworkMapsResponseListener,SwipeRefreshLayout.OnRefreshListener,NetworkObjectResponseListener{

	/**
	 * Set by the grid click handlers to 1, 2 or 3 for the grid tapped, with selectedSmallFlag
	 * holding the tapped position. Both are static, so the values outlast this instance.
	 */
	public static int selectedBigFlag = 0;
	public static int selectedSmallFlag = 0;
	
	private ImageButton back_button = null;
	private Button mapMode_button = null;
	
	private EditText search_edit = null;
	
	private GridView_InScrollView grid1 = null;
	private GridView_InScrollView grid2 = null;
	private GridView_InScrollView grid3 = null;
	
	private SelectIndexAdapter grid1Adapter = null;
	private SelectIndexAdapter grid2Adapter = null;
	private SelectIndexAdapter grid3Adapter = null;
	
	/**
	 * Filled by handleJSONData. Each map holds only the keys "id" and "name", whatever the JSON
	 * field names were.
	 */
	public List<Map<String, String>> data_area = null;
	public List<Map<String, String>> data_type = null;
	public List<Map<String, String>> data_money = null;
	
	private ListView resultList = null;
	private List<New_MBaseItemElement> listData = null;
	private SwipeRefreshLayout mSwipeLayout = null;
	private BaseInfoItemAdapter adapter = null;
	
	private TextView noData_text = null;
	
	/**
	 * Records whether the pending request was a refresh, so getObjectResponse knows whether to
	 * replace listData or append to it.
	 */
	private boolean thisIsRefresh = false;
	
	/**
	 * Paging state. total and pageSize are overwritten from each successful response, and pageSize
	 * stays 10 until the first one arrives.
	 */
	private int total = 0;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Stopping the spinner goes through this handler's queue instead of being called directly from
	 * setData and getErrorMessage.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerConstants.HANDLER_REQUEST_DATA_BACK:
				mSwipeLayout.setRefreshing(false);
				break;

			default:
				break;
			}
		}
	};
	
	private ClickControlTools clickTools = null;
	
	/**
	 * Written by onScroll and read by onScrollStateChanged to detect that the last row is visible.
	 */
	private int lastposition = 0;
	private int totalItemCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcenter);
		init();
		// Uses the cached tags if there are any. Otherwise it asks the network, and
		// getMapsResponse later parses the preference.
		if(!SharedPreferenceTools.getJSONSelectTags().equals("")){
			handleJSONData(SharedPreferenceTools.getJSONSelectTags());
		}else{
			RestuarantNetwork.getSelectTags(this);
		}
	}

	private void init(){
		back_button = (ImageButton) findViewById(R.id.selectcenteractivity_back_iamgeButton);
		
		search_edit = (EditText)findViewById(R.id.selectcenteractivity_enter_edit);
		
		mapMode_button = (Button) findViewById(R.id.selectcenteractivity_mapmode_button);
		
		grid1 = (GridView_InScrollView) findViewById(R.id.selectcenteractivity_grid1);
		grid2 = (GridView_InScrollView) findViewById(R.id.selectcenteractivity_grid2);
		grid3 = (GridView_InScrollView) findViewById(R.id.selectcenteractivity_grid3);
		
		/*
		 * 筛选结果
		 */
		resultList = (ListView) findViewById(R.id.selectcenteractivity_listview);
		noData_text = (TextView) findViewById(R.id.noData_text);
		
		resultList.setOnScrollListener(this);
		
		/*
		 * 下拉刷新布局
		 */
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.selectcenteractivity_swiperefreshlayout);
		mSwipeLayout
		.setOnRefreshListener(SelectCenterActivity.this);
		mSwipeLayout.setColorSchemeResources(R.color.red, R.color.bg_gray_f6, R.color.red, R.color.bg_gray_f6);
		// The result list stays hidden until a search with non-empty text gets a response.
		mSwipeLayout.setVisibility(View.GONE);
		
		back_button.setOnClickListener(this);
		mapMode_button.setOnClickListener(this);
		
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes listData directly, since the adapter was built over that list.
				startActivityForResult(new Intent(SelectCenterActivity.this,ManagerDetailActivity.class).putExtra("userid", listData.get(position).getUserid()).putExtra("res_id", listData.get(position).getRes_id()),NormalConstants.JUMPTO_MANAGERDETAIL);
			}
		});
		
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedBigFlag = 1;
				selectedSmallFlag = position;
				// Opens the detail screen with the tapped district's id and name, and passes "0"
				// for type and money. The other two grid handlers mirror this with their own slot.
				// The static flags are set first so that notifyAllData redraws the grids with the
				// new selection.
				startActivityForResult(new Intent(SelectCenterActivity.this,SelectDetailActivity.class).putExtra("area", data_area.get(position).get("id")).putExtra("type", "0").putExtra("money", "0").putExtra("name", data_area.get(position).get("name")),NormalConstants.JUMPTO_SELECTION_DETAIL);
				notifyAllData();
			}

		});
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedBigFlag = 2;
				selectedSmallFlag = position;
				startActivityForResult(new Intent(SelectCenterActivity.this,SelectDetailActivity.class).putExtra("area", "0").putExtra("type", data_type.get(position).get("id")).putExtra("money", "0").putExtra("name", data_type.get(position).get("name")),NormalConstants.JUMPTO_SELECTION_DETAIL);
				notifyAllData();
			}
		});
		grid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedBigFlag = 3;
				selectedSmallFlag = position;
				startActivityForResult(new Intent(SelectCenterActivity.this,SelectDetailActivity.class).putExtra("area", "0").putExtra("type", "0").putExtra("money", data_money.get(position).get("id")).putExtra("name", data_money.get(position).get("name")),NormalConstants.JUMPTO_SELECTION_DETAIL);
				notifyAllData();
			}
		});
		
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit that leaves text starts a fresh page-1 search. Clearing the field
				// hides the list and the no-data text with an animation.
				if(search_edit.getText().toString().length()>0){
					requestData(true);
				}else{
					if((mSwipeLayout.getVisibility() == View.VISIBLE)||(noData_text.getVisibility() == View.VISIBLE)){
						mSwipeLayout.startAnimation(AnimationUtils.loadAnimation(SelectCenterActivity.this, R.anim.select_list_gone));
						mSwipeLayout.setVisibility(View.GONE);
						noData_text.setVisibility(View.GONE);						
					}
				}
			}
		});
	}
	
	/**
	 * Runs after parsing. The third constructor argument, 1, 2 or 3, matches the value each grid's
	 * click handler stores in selectedBigFlag.
	 */
	private void setSelectItemData(){
		grid1Adapter = new SelectIndexAdapter(this,data_area,1);
		grid1.setAdapter(grid1Adapter);
		
		grid2Adapter = new SelectIndexAdapter(this,data_type,2);
		grid2.setAdapter(grid2Adapter);
		
		grid3Adapter = new SelectIndexAdapter(this,data_money,3);
		grid3.setAdapter(grid3Adapter);
	}
	
	private void notifyAllData(){
		// The grids have no adapters until the tags have arrived.
		if(grid1Adapter == null)
			return;
		grid1Adapter.notifyDataSetChanged();
		grid2Adapter.notifyDataSetChanged();
		grid3Adapter.notifyDataSetChanged();
	}
	
	/**
	 * A refresh resets page to 1. Loading more only happens while page*pageSize < total. For
	 * example, with page 2, pageSize 10 and total 25, 20 < 25, so page becomes 3. At page 3, 30 <
	 * 25 is false, so no request is sent. Either way nothing is sent while the latitude preference
	 * is empty, and the three filter slots are always "0".
	 */
	private void requestData(boolean isRefresh){
		if(noData_text.getVisibility() == View.VISIBLE){
			noData_text.setVisibility(View.GONE);
		}
		thisIsRefresh = isRefresh;
		if(isRefresh){
			page=1;
			if(!SharedPreferenceTools.getLat().equals("")){
				RestuarantNetwork.selectListRequest(SharedPreferenceTools.getLat(), SharedPreferenceTools.getLon(), page+"", search_edit.getText().toString(), "0", "0", "0", this);
			}
		}else{
			if(page*pageSize<total){
				page++;
				if(!SharedPreferenceTools.getLat().equals("")){
					RestuarantNetwork.selectListRequest(SharedPreferenceTools.getLat(), SharedPreferenceTools.getLon(), page+"", search_edit.getText().toString(), "0", "0", "0", this);				
				}
			}
		}
	}
	
	/**
	 * listData is created on first use. A refresh clears it, so the new page replaces the old
	 * rows, and otherwise the page is appended.
	 */
	private void getData(boolean isRefresh,List<New_MBaseItemElement> data){
		if(listData == null){
			listData = new ArrayList<New_MBaseItemElement>();
		}
		if(isRefresh){
			listData.clear();
		}
		listData.addAll(data);
		setData();
	}
	
	/**
	 * The adapter is created once, over listData itself. Later calls only notify it, relying on it
	 * seeing listData's changes.
	 */
	private void setData(){
		if(resultList.getAdapter() == null){
			adapter = new BaseInfoItemAdapter(this,listData);
			resultList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grids on returning, since the static selection flags may have changed while
		// away.
		notifyAllData();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		notifyAllData();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (clickTools == null) {
			clickTools = new ClickControlTools();
		}
		// Clicks are ignored when clickTools.isEvenFastCheck(600) returns true. The tool is
		// created on the first click.
		if(!clickTools.isEvenFastCheck(600)){
			switch (v.getId()) {
			case R.id.selectcenteractivity_back_iamgeButton:
				finish();
				break;
			case R.id.selectcenteractivity_mapmode_button:
				startActivityForResult(new Intent(SelectCenterActivity.this,SearchMapActivity.class),NormalConstants.JUMPTO_SELECTION_MAP);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Expects a JSON object holding the arrays "district", "food" and "per", and copies their own
	 * id and name fields into uniform "id"/"name" maps. Lists are appended to and never cleared. A
	 * JSONException, such as a missing key, is printed, so maps added before it stay and the grids
	 * get no adapters.
	 */
	private void handleJSONData(String data) {
		JSONTokener jsonTokener = new JSONTokener(data);
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			JSONArray district = jsonObject.getJSONArray("district");
			if(data_area == null){
				data_area = new ArrayList<Map<String, String>>();
			}
			for(int i = 0;i<district.length();i++){
				JSONObject item = district.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("id"));
				map.put("name", item.getString("district_name"));
				data_area.add(map);
			}
			JSONArray food = jsonObject.getJSONArray("food");
			if(data_type == null){
				data_type = new ArrayList<Map<String, String>>();
			}
			for(int i = 0;i<food.length();i++){
				JSONObject item = food.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("food_id"));
				map.put("name", item.getString("food_name"));
				data_type.add(map);
			}
			JSONArray per = jsonObject.getJSONArray("per");
			if(data_money == null){
				data_money = new ArrayList<Map<String, String>>();
			}
			for(int i = 0;i<per.length();i++){
				JSONObject item = per.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", item.getString("per_id"));
				map.put("name", item.getString("per_name"));
				data_money.add(map);
			}
			setSelectItemData();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void getObjectResponse(String from, Object data) {
		New_MListEntity restuarant = (New_MListEntity) data;
		// Taking the page size from the server makes later load-more checks use the same page
		// length.
		total = Integer.parseInt(restuarant.getPage().getTotal());
		pageSize = Integer.parseInt(restuarant.getPage().getPagesize());
		getData(thisIsRefresh, restuarant.getData());
		// The list is shown only if the field still has text. A response that arrives after
		// clearing updates listData but stays hidden.
		if(search_edit.getText().toString().length()>0){
			if(mSwipeLayout.getVisibility() == View.GONE){
				mSwipeLayout.startAnimation(AnimationUtils.loadAnimation(SelectCenterActivity.this, R.anim.select_list_show));
				mSwipeLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// Ignores the data argument and re-reads the cached tag string instead.
		handleJSONData(SharedPreferenceTools.getJSONSelectTags());
	}
	
	@Override
	public void getErrorMessage(String from, String message) {
		// For a failed list request, the no-data text is shown. If the field is empty, both views
		// are hidden again. listData is then emptied and the adapter refreshed, so old results
		// disappear.
		if(from.equals("selectListRequest")){
			if(noData_text.getVisibility() == View.GONE){
				noData_text.startAnimation(AnimationUtils.loadAnimation(SelectCenterActivity.this, R.anim.map_item_show));
				noData_text.setVisibility(View.VISIBLE);	
			}
			if(search_edit.getText().toString().length()==0){
				if((noData_text.getVisibility() == View.VISIBLE)||(mSwipeLayout.getVisibility() == View.VISIBLE)){
					mSwipeLayout.startAnimation(AnimationUtils.loadAnimation(SelectCenterActivity.this, R.anim.select_list_gone));
					mSwipeLayout.setVisibility(View.GONE);
					noData_text.setVisibility(View.GONE);
				}
			}
			if(listData == null){
				listData = new ArrayList<New_MBaseItemElement>();
			}
			listData.clear();
			if(resultList.getAdapter() == null){
				adapter = new BaseInfoItemAdapter(this,listData);
				resultList.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		// The spinner is stopped for errors from any request, not just list requests.
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onRefresh() {
		requestData(true);
	}
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible index. For example, with firstVisibleItem 15 and 5 visible
		// rows out of 20, lastposition is 20, which equals totalItemCount. The next idle state
		// then loads more.
		lastposition = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		switch(scrollState) {  
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Skips an empty list, where 0 == 0 would otherwise trigger a request.
			if(totalItemCount != 0){
				if(lastposition==totalItemCount){
					requestData(false);
				}
			}
		    break;  
		default:
		    break;  
		    }  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the detail, map or manager screen is passed back to this screen's
		// caller, and this screen closes.
		if (((requestCode == NormalConstants.JUMPTO_MANAGERDETAIL) || (requestCode == NormalConstants.JUMPTO_SELECTION_MAP) || (requestCode == NormalConstants.JUMPTO_SELECTION_DETAIL)) && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
