/*
 * Lists the discussion entries for the restaurant named by the "res_id" and "own_userid" Intent
 * extras, with pull-to-refresh and paging at a fixed page size of 10. Loading starts in onResume
 * rather than onCreate, so every return to this screen reloads page 1. RestuarantNetwork answers
 * through getObjectResponse or getErrorMessage. There thisIsRefresh decides whether to replace or
 * append, and both paths end by posting to mHandler to stop the spinner.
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
import com.sytevex.android.user.adapter.ResDiscussAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.entity.New_RestaurantDiscussElement;
import com.sytevex.android.user.entity.New_RestaurantDiscussEntity;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.RestuarantNetwork;

import java.util.ArrayList;
import java.util.List;

public class ResDiscussActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		NetworkObjectResponseListener {

	/**
	 * These are static fields, so they hold the values from the instance that ran init most
	 * recently, and "0" before any has run.
	 */
	public static String res_id = "0";
	public static String own_userid = "0";

	private ImageButton back = null;
	private ListView list = null;
	private List<New_RestaurantDiscussElement> listData = null;

	private RelativeLayout noData = null;

	private SwipeRefreshLayout mSwipeLayout = null;

	private ResDiscussAdapter adapter = null;

	private Intent parentIntent = null;

	/** 是否为刷新 true为刷新 false为加载更多 **/
	private boolean thisIsRefresh = false;

	/** 评论总数 **/
	private int total = 0;
	/** 当前页数 **/
	private int page = 1;

	/**
	 * Only clears the refresh indicator of mSwipeLayout.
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
	 * onScroll records these two values and onScrollStateChanged compares them to detect the
	 * bottom.
	 */
	private int lastposition = 0;
	private int totalItemCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_manager_discuss);
		init();
	}

	private void init() {
		parentIntent = getIntent();
		// The finally block runs even when the catch returns, so the views and listeners are bound
		// in every case.
		try {
			res_id = parentIntent.getStringExtra("res_id");
			own_userid = parentIntent.getStringExtra("own_userid");
		} catch (Exception e) {
			return;
		} finally {
			back = (ImageButton) findViewById(R.id.fragment_discuss_back_button);
			list = (ListView) findViewById(R.id.fragment_discuss_list);
			list.setOnScrollListener(this);
			noData = (RelativeLayout) findViewById(R.id.noData);
			mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.fragment_discuss_swiperefreshlayout);
			mSwipeLayout.setOnRefreshListener(this);
			mSwipeLayout.setColorSchemeResources(R.color.red, R.color.transparent,
					R.color.red, R.color.transparent);

			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ResDiscussActivity.this.finish();
				}
			});
		}
	}

	/** 请求数据 **/
	private void requestData(boolean isRefresh) {
		if (noData.getVisibility() == View.VISIBLE)
			noData.setVisibility(View.GONE);
		// The response callbacks read this flag to choose between replace and append.
		thisIsRefresh = isRefresh;
		if (isRefresh) {
			page = 1;
			RestuarantNetwork.getResDiscussList(res_id, own_userid, page + "",
					this);
		} else {
			// The page size is fixed at 10. With total 23, pages 1, 2 and 3 are fetched, and at
			// page 3 the check 30 < 23 fails, so the toast is shown.
			if (page * 10 < total) {
				page++;
				RestuarantNetwork.getResDiscussList(res_id, own_userid, page
						+ "", this);
			} else {
				Toast_short("到底了");
			}
		}
	}

	private void getData(boolean isRefresh,
			List<New_RestaurantDiscussElement> data) {
		if (listData == null)
			listData = new ArrayList<New_RestaurantDiscussElement>();
		// A refresh empties the list before adding the page, and a load-more appends to it.
		if (isRefresh)
			listData.clear();
		listData.addAll(data);
		setData();
	}

	/** 设置数据 **/
	private void setData() {
		// The adapter is created once, and later loads only call notifyDataSetChanged.
		if (list.getAdapter() == null) {
			adapter = new ResDiscussAdapter(this, listData);
			list.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	@Override
	public void getObjectResponse(String from, Object data) {
		// A null result is ignored and the list keeps its current rows.
		if (data != null) {
			New_RestaurantDiscussEntity result = (New_RestaurantDiscussEntity) data;
			total = Integer.parseInt(result.getPage().getTotal());
			getData(thisIsRefresh, result.getData());
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {
		if (noData.getVisibility() == View.GONE)
			noData.setVisibility(View.VISIBLE);
		// A failed load-more gives its page back, so the next load-more asks for it again.
		if (!thisIsRefresh)
			page--;
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onRefresh() {
		requestData(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		// The request is issued before super.onResume, on every resume.
		requestData(true);
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastposition = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Load-more fires only when the list has rows and the scroll has stopped with the last
			// row visible.
			if (totalItemCount != 0 && lastposition == totalItemCount) {
				requestData(false);
			}
		}
	}
}
