/*
 * Main screen that lists restaurants in a paged, pull-to-refresh ListView, with an optional ads
 * header and a locked left drawer menu. onCreate starts the location client, wires views, forwards
 * a "url" extra to WebViewActivity, and starts a TimeRounder that waits for a location fix before
 * the first refresh. requestData sends page requests through RestuarantNetwork with this activity
 * as listener. getObjectResponse stores total and pageSize and then replaces or appends listData,
 * while getErrorMessage empties the list and shows noData_layout. Both callbacks post
 * HANDLER_REQUEST_DATA_BACK to stop the swipe spinner. The fields thisIsRefresh, page, total and
 * pageSize carry paging state between a request and its response.
 */
package com.sytevex.android.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.MainPageAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.RLData_ListEntity;
import com.sytevex.android.user.entity.RestaurantListData;
import com.sytevex.android.user.interfaces.Menu_GetIcon_listener;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.interfaces.RounderEvent;
import com.sytevex.android.user.network.RestuarantNetwork;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.BaseApplication;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.TimeRounder;
import com.sytevex.android.user.tools.WXTools;
import com.sytevex.android.user.view.AdsViewForListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkMainActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener,NetworkMapsResponseListener, NetworkObjectResponseListener {
	/**
	 * Passed as sortby in every requestData call in this class; being static, it is shared by all
	 * instances.
	 */
	private static String sortbyFlag = "1";

	private BaseApplication application = null;
	private DrawerLayout mDrawerLayout = null;
	private ImageButton title_left_button = null, title_right_button = null;
	private ListView list = null;
	private List<RLData_ListEntity> listData = null;
	private SwipeRefreshLayout mSwipeLayout = null;
	private MainPageAdapter adapter = null;
	private MyProgressDialog tips_dialog = null;
	private RelativeLayout noData_layout = null;
	/**
	 * Set when a list row opens the detail screen, so the next onResume skips its automatic page-1
	 * reload and keeps the pages already loaded.
	 */
	private boolean isJumpToActivity = false;
	private AdsViewForListView adsView = null;
	private ClickControlTools clickTools = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_workmain);
		
		application = (BaseApplication) getApplication();
		// The location client is started and asked for a fix here; getLocationToRefresh then polls
		// until a located time is recorded.
		application.getLocationClient().start();
		application.getLocationClient().requestLocation();
		
		init();
		initAds();
		initEvents();
		checkNotification();
		getLocationToRefresh();
		WXTools.regist(this);
		RestuarantNetwork.getSelectItems(this);
		RestuarantNetwork.getSelectTags(this);
	}
	
	private void init() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.id_new_drawerLayout);
		// Both drawers are locked closed so swipes cannot open them; the left one opens only
		// through openDrawer from the title button.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
		
		tips_dialog = new MyProgressDialog(this, "正在加载...");
		clickTools = new ClickControlTools();
		
		title_left_button = (ImageButton) findViewById(R.id.workmainactivity_left_imagebutton);
		title_right_button = (ImageButton) findViewById(R.id.workmainactivity_right_imagebutton);
		list = (ListView) findViewById(R.id.workmainactivity_baselistview);
		noData_layout = (RelativeLayout) findViewById(R.id.noData);
		noData_layout.setVisibility(View.VISIBLE);
		
		list.setOnScrollListener(this);
		title_left_button.setOnClickListener(this);
		title_right_button.setOnClickListener(this);
		
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.workmainactivity_swiperefreshlayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.red, R.color.bg_gray_f6, R.color.red, R.color.bg_gray_f6);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				isJumpToActivity = true;
				// the ads view occupies the first list row
				if(!SharedPreferenceTools.getAdsAndFunctions().equals("")){
					position--;
				}
				// With ads stored, a tap on row 3 maps to listData index 2. The detail screen gets
				// that entry's userid and res_id, and its result returns through onActivityResult
				// as JUMPTO_MANAGERDETAIL.
				startActivityForResult(new Intent(WorkMainActivity.this, ManagerDetailActivity.class).putExtra("userid", listData.get(position).getUserid()).putExtra("res_id", listData.get(position).getRes_id()), NormalConstants.JUMPTO_MANAGERDETAIL);
			}
		});
	}
	
	private void initAds() {
		// The ads header is built only when the stored ads string is non-empty; the row click
		// handler uses the same check to shift positions, so the two must match.
		if(!SharedPreferenceTools.getAdsAndFunctions().equals("")){
			adsView = new AdsViewForListView(this);
			adsView.init(list);
			adsView.setPointImage(R.drawable.ads_check, R.drawable.ads_nocheck);
			adsView.setData(SharedPreferenceTools.getAdsAndFunctions());
		}
	}
	
	private void checkNotification() {
		// A launch intent carrying "url" opens WebViewActivity over this screen, passing title
		// through even if null; WebViewActivity turns a null title into "".
		if(getIntent().getStringExtra("url") != null){
			String url = getIntent().getStringExtra("url");
			String title = getIntent().getStringExtra("title");
			startActivity(new Intent(WorkMainActivity.this,WebViewActivity.class).putExtra("url", url).putExtra("title", title));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored whenever clickTools.isEvenFastCheck(600) returns true.
		if(!clickTools.isEvenFastCheck(600)){
			switch (v.getId()) {
			case R.id.workmainactivity_left_imagebutton:
				// The drawer opens only while the stored session id is usable; otherwise the login
				// screen opens instead.
				if (SharedPreferenceTools.getIsSidCanUse()) {
					mDrawerLayout.openDrawer(Gravity.LEFT);
				} else {
					startActivity(new Intent(WorkMainActivity.this,LoginActivity.class));
				}
				break;
			case R.id.workmainactivity_right_imagebutton:
				startActivityForResult(new Intent(WorkMainActivity.this,SelectCenterActivity.class), NormalConstants.JUMPTO_SELECTION_CENTER);
				break;
			}
		}
	}

	/**
	 * Other components reach this through getClickeHandler. MENU_LEFT_ITEMINDEX_CLICK carries the
	 * menu index in arg1 and is forwarded to menuFunction.
	 */
	Handler clickHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HandlerConstants.MENU_LEFT_ITEMINDEX_CLICK:
				menuFunction(msg.arg1);
				break;
			case HandlerConstants.JUMP_USERINFO_CLICKED:
				if (SharedPreferenceTools.getUid().equals("")) {
					startActivity(new Intent(WorkMainActivity.this, LoginActivity.class));
				} else {
					// The request code lets onActivityResult fetch the user info again after the
					// user page closes.
					startActivityForResult(new Intent(WorkMainActivity.this,UserInfoActivity.class), HandlerConstants.JUMP_USERINFO_CLICKED);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	public Handler getClickeHandler() {
		return clickHandler;
	}

	/**
	 * Notified after a getUserInfo response has stored the nickname, avatar and username, so the
	 * menu can redraw them.
	 */
	private Menu_GetIcon_listener getIconListener = null;
	public void setGetIconListener(Menu_GetIcon_listener listener) {
		this.getIconListener = listener;
	}
	
	/**
	 * Index 100 and indexes 0 to 2 need a stored uid and otherwise open login; 3 shows a toast; 4
	 * opens the about page; -1 only closes the drawer. The drawer is closed after every index,
	 * including unmatched ones.
	 */
	public void menuFunction(int position) {
		switch (position) {
		case 100:
			if (SharedPreferenceTools.getUid().equals("")) {
				startActivity(new Intent(WorkMainActivity.this, LoginActivity.class));
			} else {
				startActivity(new Intent(WorkMainActivity.this, UserInfoActivity.class));
			}
			break;
		case 0:
			if (SharedPreferenceTools.getUid().equals("")) {
				startActivity(new Intent(WorkMainActivity.this, LoginActivity.class));
			} else {
				startActivity(new Intent(WorkMainActivity.this, OrdersListActivity.class));
			}
			break;
		case 1:
			if (SharedPreferenceTools.getUid().equals("")) {
				startActivity(new Intent(WorkMainActivity.this, LoginActivity.class));
			} else {
				startActivityForResult(new Intent(WorkMainActivity.this, MyCollectionActivity.class),NormalConstants.JUMPTO_COLLECTION);
			}
			break;
		case 2:
			if (SharedPreferenceTools.getUid().equals("")) {
				startActivity(new Intent(WorkMainActivity.this, LoginActivity.class));
			} else {
				startActivity(new Intent(WorkMainActivity.this, UserDiscussActivity.class));
			}
			break;
		case 3:
			Toast_short("啦啦啦，分享啦");
			break;
		case 4:
			startActivity(new Intent(WorkMainActivity.this, AboutusActivity.class));
			break;
		case -1:
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			break;
		}
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	private void initEvents() {
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Child 0 of the DrawerLayout is the main content that moves with the drawer.
				View mContent = mDrawerLayout.getChildAt(0);
				View mMenu = drawerView;
				// Example: slideOffset 0.5 gives scale 0.5 and rightScale 0.9. The left drawer
				// shifts content right by half the menu width. The right drawer shifts it left by
				// the same amount and shrinks it to 0.9, reaching 0.8 when fully open.
				float scale = 1 - slideOffset;
				float rightScale = 0.8f + scale * 0.2f;
				
				if (drawerView.getTag().equals(getResources().getString(R.string.left_tag))) {
					ViewHelper.setTranslationX(mContent,
							mMenu.getMeasuredWidth() * (1 - scale));
				} else {
					ViewHelper.setTranslationX(mContent,
							-mMenu.getMeasuredWidth() * slideOffset);
					// Pivot at the right edge and vertical middle, so the shrinking content stays
					// against the right drawer.
					ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
					ViewHelper.setPivotY(mContent,
							mContent.getMeasuredHeight() / 2);
					mContent.invalidate();
					
						ViewHelper.setScaleX(mContent, rightScale);
						ViewHelper.setScaleY(mContent, rightScale);
				}
			}
			@Override
			public void onDrawerOpened(View drawerView) {

			}
			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});
	}
	
	/**
	 * A refresh resets page to 1. A load-more advances page only while page*pageSize < total.
	 * Example: with total 25 and pageSize 10, page 2 gives 20 < 25 and page 3 is requested; then
	 * 30 ≥ 25 shows the "到底了" toast. With no stored latitude, no request is sent.
	 */
	private void requestData(boolean isRefresh, String sortby) {
		if(noData_layout.getVisibility() == View.VISIBLE)
			noData_layout.setVisibility(View.GONE);
		// Stored because the response callback carries no refresh flag; getObjectResponse reads it
		// to decide between replacing and appending.
		thisIsRefresh = isRefresh;
		if(isRefresh){
			page = 1;
			if(!SharedPreferenceTools.getLat().equals("")){
				RestuarantNetwork.getRestuarantList(page+"", SharedPreferenceTools.getLat(), SharedPreferenceTools.getLon(), sortby, "", this);
			}
		}else{
			if(page*pageSize < total){
				page ++;
				if(!SharedPreferenceTools.getLat().equals("")){
					RestuarantNetwork.getRestuarantList(page+"", SharedPreferenceTools.getLat(), SharedPreferenceTools.getLon(), sortby, "", this);
				}
			}else{
				if(tips_dialog.isShowing())
					tips_dialog.dismiss();
				Toast_short("到底了");
			}
		}
	}
	
	private void getData(boolean isRefresh, List<RLData_ListEntity> data) {
		if(listData == null)
			listData = new ArrayList<RLData_ListEntity>();
		// A refresh replaces the list and a load-more appends to it, so the list holds every page
		// fetched since the last refresh.
		if(isRefresh) listData.clear();
		listData.addAll(data);
		setData();
	}
	
	private void setData() {
		// The adapter is created once around listData; later calls only notify it, because it
		// keeps a reference to the same list.
		if(list.getAdapter() == null){
			adapter = new MainPageAdapter(this, listData);
			list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// mHandler stops the swipe spinner once the data is shown.
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HandlerConstants.HANDLER_REQUEST_DATA_BACK:
				mSwipeLayout.setRefreshing(false);
				break;
			}
		}
	};
	
	private AlertDialog.Builder builder = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key asks for confirmation; the positive button finishes the activity, the
			// negative one does nothing, and true consumes the key.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("退出应用");
			builder.setMessage("确定退出应用？");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					
				}
			});
			builder.show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		requestData(true, sortbyFlag);
	}
	
	/**
	 * page is the last page requested, while total and pageSize come from each list response;
	 * pageSize stays 10 until the first response arrives.
	 */
	private boolean thisIsRefresh = false;
	private int total = 0;
	private int page = 1;
	private int pageSize = 10;

	@Override
	public void getObjectResponse(String from, Object data) {
		if(tips_dialog.isShowing()){
			tips_dialog.dismiss();
		}
		RestaurantListData restuarant = (RestaurantListData) data;
		// These values from the response feed the next load-more check in requestData.
		total = Integer.parseInt(restuarant.getPage().getTotal());
		pageSize = Integer.parseInt(restuarant.getPage().getPagesize());
		getData(thisIsRefresh, restuarant.getData());
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// Only the getUserInfo response is handled: its fields are saved to preferences and the
		// icon listener, if set, is told to refresh.
		if(from.equals("getUserInfo")){
			SharedPreferenceTools.setNIckName(data.get("nickname"));
			SharedPreferenceTools.setUserAvator(data.get("avatar"),data.get("_avatar"));
			SharedPreferenceTools.setUserNumber(data.get("username"));
			if(getIconListener != null){
				getIconListener.getIcon();
			}
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {
		if(tips_dialog.isShowing()){
			tips_dialog.dismiss();
		}
		// Only a failed list request clears the list and shows noData_layout; for any source, the
		// spinner message is still posted below.
		if(from.equals("getRestuarantList")){
			if(noData_layout.getVisibility() == View.GONE)
				noData_layout.setVisibility(View.VISIBLE);
			if(listData == null)
				listData = new ArrayList<RLData_ListEntity>();
			listData.clear();
			if(list.getAdapter() == null){
				adapter = new MainPageAdapter(this, listData);
				list.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}
	
	public void collapseSoftInputMethod() {
	}
	
	private int lastposition = 0;
	private int totalItemCount = 0;
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// One past the last visible row. Example: firstVisibleItem 5 and visibleItemCount 6 give
		// 11, which equals a totalItemCount of 11 only when the last row is on screen.
		lastposition = firstVisibleItem+visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// A load-more starts only when scrolling stops at the bottom of a non-empty list.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount != 0){
			// Triggers when the final row was visible at the time scrolling stopped.
			if(lastposition == totalItemCount){
				requestData(false, sortbyFlag);
			}
		}
	}
	
	@Override 
	public void onPause() { 
		if(tips_dialog.isShowing()){
			tips_dialog.dismiss();
		}
		// The ads animation is stopped while the screen is paused and restarted in onResume.
		if(adsView != null)
			adsView.stopAnima();

	    super.onPause(); 
	    MobclickAgent.onPageEnd(this.getLocalClassName()); 
	} 
	
	@Override 
	public void onResume() {
		// User info is fetched again on every resume while a session id is stored.
		if(!SharedPreferenceTools.getSid().equals("")){
			UserNetwork.getUserInfo(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), this);
		}
		
		// Coming back from a list row consumes the flag and skips the reload; any other resume
		// shows the loading dialog and reloads page 1.
		if(isJumpToActivity){
			isJumpToActivity = false;
		}else{
			if(!tips_dialog.isShowing())
				tips_dialog.show();
			requestData(true, sortbyFlag);
		}
		if(adsView != null)
			adsView.startAnima();
		super.onResume(); 
		MobclickAgent.onPageStart(this.getLocalClassName()); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case HandlerConstants.JUMP_USERINFO_CLICKED:
			if(!SharedPreferenceTools.getSid().equals("")){
				UserNetwork.getUserInfo(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), this);
			}
			break;
		case NormalConstants.JUMPTO_MANAGERDETAIL:
			// In each of the three request codes below, RESULT_OK opens the orders list.
			if(resultCode == RESULT_OK){
				startActivity(new Intent(WorkMainActivity.this, OrdersListActivity.class));
			}
			break;
		case NormalConstants.JUMPTO_COLLECTION:
			if(resultCode == RESULT_OK){
				startActivity(new Intent(WorkMainActivity.this, OrdersListActivity.class));
			}
			break;
		case NormalConstants.JUMPTO_SELECTION_CENTER:
			if(resultCode == RESULT_OK){
				startActivity(new Intent(WorkMainActivity.this, OrdersListActivity.class));
			}
			break;
		default:
			break;
		}
	}
	
	private TimeRounder getLocationRounder = null;
	
	/**
	 * Resets the located time to 0 and starts a TimeRounder. Each round checks getLocatedTime():
	 * once it is positive, the rounder stops and page 1 is requested; otherwise the request status
	 * is set to 2. An error stops the rounder.
	 */
	private void getLocationToRefresh() {
		SharedPreferenceTools.setLocatedTime(0);
		getLocationRounder = new TimeRounder(100002, 600, 10, new RounderEvent() {
			@Override
			public void rounderWorking() {
				if(SharedPreferenceTools.getLocatedTime() > 0){
					getLocationRounder.stop();
					requestData(true, sortbyFlag);
				}else{
					getLocationRounder.setRequestStatus(2);
				}
			}
			@Override
			public void rounderError(String message) {
				getLocationRounder.stop();
				getLocationRounder.setRequestStatus(2);
			}
		});
		getLocationRounder.setRequestStatus(1);
		getLocationRounder.start();
	}
	
	@Override
	protected void onDestroy() {
		// Resetting the located time and stopping the rounder keeps a pending round from
		// refreshing a destroyed activity.
		SharedPreferenceTools.setLocatedTime(0);
		if(getLocationRounder != null)
			getLocationRounder.stop();
		super.onDestroy();
	}
	
}
