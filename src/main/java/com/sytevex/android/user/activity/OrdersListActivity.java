/*
 * Lists the user's orders page by page, with pull-to-refresh and loading more when the list
 * settles at its bottom. requestData calls OrderNetwork.getOrderList with the sid and uid from
 * SharedPreferenceTools and passes this activity as the listener. Results arrive in
 * getObjectResponse or getErrorMessage, which read thisIsRefresh to decide whether the page
 * replaces the list or is appended. Each response supplies total and pageSize, and these decide
 * whether another page exists. Both result paths post HANDLER_REQUEST_DATA_BACK to mHandler, which
 * stops the refresh spinner.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.PicassoOrdersInfoAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.OrderData_ListEntity;
import com.sytevex.android.user.entity.OrderListData;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

/** 订单列表 **/
public class OrdersListActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, NetworkObjectResponseListener {

	private ImageButton back_imageButton = null;

	private ListView list = null;

	private List<OrderData_ListEntity> listData = null;

	/** 下拉刷新控件 **/
	private SwipeRefreshLayout mSwipeLayout = null;

	private PicassoOrdersInfoAdapter adapter = null;

	private MyProgressDialog tips_dialog = null;

	/** 空白页布局 **/
	private RelativeLayout noData = null;

	/** 是否为刷新 true为刷新 false为加载更多 **/
	private boolean thisIsRefresh = false;
	/** 订单总数 **/
	private int total = 0;
	/** 当前页数 **/
	private int page = 1;
	/** 每页包含最多订单数 **/
	private int pageSize = 10;

	/**
	 * The handler only clears the refresh indicator. The no-argument constructor binds it to the
	 * looper of the thread that builds the activity.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerConstants.HANDLER_REQUEST_DATA_BACK: {
				mSwipeLayout.setRefreshing(false);
			}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * onScroll stores these two values and onScrollStateChanged reads them to detect the bottom of
	 * the list.
	 */
	private int lastposition = 0;
	private int totalItemCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main_orderlist);
		init();
		requestData(true);
	}

	private void init() {
		tips_dialog = new MyProgressDialog(this, "正在加载...");
		back_imageButton = (ImageButton) findViewById(R.id.fragmentorder_back_button);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragmentorder_swiperefreshlayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.red, R.color.bg_gray_f6,
				R.color.red, R.color.bg_gray_f6);
		noData = (RelativeLayout) findViewById(R.id.noData);
		list = (ListView) findViewById(R.id.fragmentorder_baselistview);
		list.setOnScrollListener(this);
		back_imageButton.setOnClickListener(this);
	}

	private void requestData(boolean isRefresh) {
		// The empty view is hidden before each request, and getErrorMessage shows it again on
		// failure.
		if (noData.getVisibility() == View.VISIBLE)
			noData.setVisibility(View.GONE);
		// A single flag holds the mode of the latest request, and the next response is read with
		// that mode.
		thisIsRefresh = isRefresh;
		if (isRefresh) {
			page = 1;
			OrderNetwork.getOrderList(SharedPreferenceTools.getSid(),
					SharedPreferenceTools.getUid(), page + "", this);
		} else {
			// Another page exists while page * pageSize < total. With total 25 and pageSize 10,
			// page 1 gives 10 < 25 and page 2 gives 20 < 25, so both move on. At page 3, 30 is not
			// below 25, so the toast is shown.
			if (page * pageSize < total) {
				// The page is advanced before the request, and getErrorMessage steps it back if
				// the request fails.
				page++;
				OrderNetwork.getOrderList(SharedPreferenceTools.getSid(),
						SharedPreferenceTools.getUid(), page + "", this);
			} else {
				// No request is sent here, so the dialog shown by onScrollStateChanged is closed
				// at this point.
				if (tips_dialog.isShowing())
					tips_dialog.dismiss();
				Toast_short("到底了");
			}
		}
	}

	/**
	 * A refresh clears the list and then adds the new page. A load-more appends to the existing
	 * rows.
	 */
	private void getData(boolean isRefresh, List<OrderData_ListEntity> data) {
		if (listData == null)
			listData = new ArrayList<OrderData_ListEntity>();
		if (isRefresh)
			listData.clear();
		listData.addAll(data);
		setData();
	}

	/** 设置数据 **/
	private void setData() {
		// The adapter is built on the first data only. Later calls just notify it that listData
		// changed.
		if (list.getAdapter() == null) {
			adapter = new PicassoOrdersInfoAdapter(this, listData);
			list.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	/** 下拉刷新时 **/
	@Override
	public void onRefresh() {
		requestData(true);
	}

	@Override
	public void getObjectResponse(String from, Object data) {
		if (tips_dialog.isShowing())
			tips_dialog.dismiss();
		OrderListData orderData = (OrderListData) data;
		// Both values are parsed from strings on every response, and pageSize replaces its default
		// of 10.
		total = Integer.parseInt(orderData.getPage().getTotal());
		pageSize = Integer.parseInt(orderData.getPage().getPagesize());
		getData(thisIsRefresh, orderData.getData());
	}

	@Override
	public void getErrorMessage(String from, String message) {
		// A failed load-more did not get its page, so the next one asks for it again.
		if (!thisIsRefresh)
			page--;
		if (noData.getVisibility() == View.GONE)
			noData.setVisibility(View.VISIBLE);

		if (tips_dialog.isShowing())
			tips_dialog.dismiss();
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
		// A "TIMEOUT" source marks the sid unusable and opens LoginActivity. While that flag is
		// false, onResume skips its automatic refresh.
		if (from.equals("TIMEOUT")) {
			SharedPreferenceTools.setIsSidCanUse(false);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (tips_dialog.isShowing())
			tips_dialog.dismiss();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1 behind the dialog, but only while the stored sid is marked
		// usable.
		if (SharedPreferenceTools.getIsSidCanUse()) {
			if (!tips_dialog.isShowing())
				tips_dialog.show();
			requestData(true);
		}
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmentorder_back_button:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastposition is one past the last visible row. With first 5, 6 visible and 11 in total,
		// it equals 11, so the list is at its bottom.
		lastposition = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// An empty list, with totalItemCount 0, never triggers load-more.
			if (totalItemCount != 0 && lastposition == totalItemCount) {
				if (!tips_dialog.isShowing())
					tips_dialog.show();
				requestData(false);
			}
		}
	}
}
