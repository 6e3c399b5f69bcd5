/*
 * Lists the user's saved collection entries in a paged list with pull-to-refresh and loading when
 * scrolled to the bottom. requestData sends a page request through UserNetwork with this activity
 * as the callback. getObjectResponse then reads the total and page size from the reply, and
 * getData replaces or appends items depending on thisIsRefresh. Long-pressing a row opens a
 * one-option dialog whose choice sends a removal request, and getMapsResponse then reloads from
 * page 1. Tapping a row opens the detail screen for a result, and an OK result closes this screen
 * with OK as well.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.adapter.CollectionAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.dialog.MyListDialog;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.New_CollectionElement;
import com.sytevex.android.user.entity.New_CollectionEntity;
import com.sytevex.android.user.interfaces.ListDialogResultListener;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, NetworkMapsResponseListener, ListDialogResultListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, NetworkObjectResponseListener{
	
	private ImageButton back_button = null;//返回按钮
	private ListView list = null;//列表
	private List<New_CollectionElement> listData = null;//列表数据
	private SwipeRefreshLayout mSwipeLayout = null;//刷新
	private CollectionAdapter adapter = null;//适配器
	private MyProgressDialog tips_dialog = null;//加载提示
	private MyListDialog delete_dialog = null;//删除对话框
	private String[] deleteTip = {"\u53d6\u6d88\u6536\u85cf"};//删除提示
	/**
	 * Set on long press. geSelectPosition reads this index instead of its own argument, so it must
	 * be set before the dialog is shown.
	 */
	private int deletePosition = -1;//选中的删除项
	private RelativeLayout noData = null;//没有数据的话布局
	/**翻页相关变量**/
	private boolean thisIsRefresh = false;//是否是刷新布局
	private int total = 0;//总共条数
	private int page = 1;//当前页
	/**
	 * Used until the first response replaces it with the page size reported by the server.
	 */
	private int pageSize = 10;//每页显示条数
	/**
	 * Runs on the main thread and stops the refresh spinner; the success and error paths both post
	 * HANDLER_REQUEST_DATA_BACK here.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
				case HandlerConstants.HANDLER_REQUEST_DATA_BACK:
					mSwipeLayout.setRefreshing(false);
					break;
			}
		};
	};
	/**滚动相关变量**/
	private int lastposition = 0;
	private int totalItemCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		init();
		// When the session id is usable, onResume, which follows onCreate, also issues a page-1
		// request, so a fresh start can send two.
		requestData(true);
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		tips_dialog = new MyProgressDialog(this,"\u6b63\u5728\u52a0\u8f7d...");
		delete_dialog = new MyListDialog(this, this);
		delete_dialog.setData("", deleteTip);
		
		back_button = (ImageButton) findViewById(R.id.mycollectionactivity_left_iamgeButton);
		list = (ListView) findViewById(R.id.mycollectionactivity_baselistview);
		noData =  (RelativeLayout) findViewById(R.id.noData);
		list.setOnScrollListener(this);
		back_button.setOnClickListener(this);
		
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.mycollectionactivity_swiperefreshlayout);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.red,R.color.bg_gray_f6,R.color.red,R.color.bg_gray_f6);
		
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				deletePosition = position;
				delete_dialog.show();
				return true;
			}
		});
		
		//跳转到经理详情界面
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				startActivityForResult(new Intent(MyCollectionActivity.this, ManagerDetailActivity.class)
					.putExtra("userid", listData.get(position).getUser1_userid())
					.putExtra("res_id", listData.get(position).getRes_id()),NormalConstants.JUMPTO_MANAGERDETAIL);
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	private void requestData(boolean isRefresh){
		// Hides any empty view left by an earlier failed load before the new request.
		if(noData.getVisibility()==View.VISIBLE) noData.setVisibility(View.GONE);
		
		thisIsRefresh = isRefresh;
		if(isRefresh){
			page = 1;
			// A request is sent only when a stored latitude is non-empty; otherwise this call
			// sends nothing.
			if(!SharedPreferenceTools.getLat().equals(""))
				UserNetwork.getCollectionList(SharedPreferenceTools.getSid(),SharedPreferenceTools.getUid(),page+"",this);
		}else{
			//判断是否到底
			if(page*pageSize<total){
				page++;
				if(!SharedPreferenceTools.getLat().equals(""))
					UserNetwork.getCollectionList(SharedPreferenceTools.getSid(),SharedPreferenceTools.getUid(),page+"",this);
			}else{
				if(tips_dialog.isShowing()) tips_dialog.dismiss();
				Toast_short("\u5230\u5e95\u4e86");
			}
		}
	}
	
	/**
	 * 整合数据
	 */
	private void getData(boolean isRefresh,List<New_CollectionElement> data){
		if(listData==null) listData = new ArrayList<New_CollectionElement>();
		// A refresh clears first so page 1 replaces the old rows; any other page is appended.
		if(isRefresh) listData.clear();
		
		listData.addAll(data);
		setData();
	}
	
	/**
	 * 设置数据
	 */
	private void setData(){
		// The adapter is built once around listData and afterwards only notified, so listData must
		// stay the same list object; getData never reassigns it after creating it.
		if(list.getAdapter()==null){
			adapter = new CollectionAdapter(MyCollectionActivity.this, listData);
			list.setAdapter(adapter);
		}else
			adapter.notifyDataSetChanged();
		
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		requestData(true);
	}

	@Override
	public void getObjectResponse(String from, Object data) {
		if(tips_dialog.isShowing()) tips_dialog.dismiss();
		
		New_CollectionEntity collection = (New_CollectionEntity) data;
		// Total and page size arrive as strings, and parseInt throws on an empty or non-numeric
		// value.
		total = Integer.parseInt(collection.getPage().getTotal());
		pageSize = Integer.parseInt(collection.getPage().getPagesize());
		getData(thisIsRefresh, collection.getData());
	}

	@Override
	public void getErrorMessage(String from, String message) {
		if(tips_dialog.isShowing()) tips_dialog.dismiss();
		
		// Only a failed list load clears the rows and shows the empty view; other failures, such
		// as a failed removal, leave the list as it is.
		if(from.equals("getCollectionList")){
			if(noData.getVisibility()==View.GONE) noData.setVisibility(View.VISIBLE);
			
			if(listData==null) listData = new ArrayList<New_CollectionElement>();
			listData.clear();
			
			if(list.getAdapter()==null){
				adapter = new CollectionAdapter(MyCollectionActivity.this, listData);
				list.setAdapter(adapter);
			}else
				adapter.notifyDataSetChanged();
		}
		
		Message msg = new Message();
		msg.what = HandlerConstants.HANDLER_REQUEST_DATA_BACK;
		mHandler.sendMessage(msg);

		// A TIMEOUT source marks the session id as unusable, which stops onResume from reloading,
		// and then opens the login screen.
		if(from.equals("TIMEOUT")){
			SharedPreferenceTools.setIsSidCanUse(false);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.mycollectionactivity_left_iamgeButton:
				finish();
				break;
			default:
				break;
		}
	}

	/**停止滚动列表的判断**/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Holds one past the last visible index. It equals totalItemCount when the bottom row is
		// on screen, for example first 5 plus 5 visible with 10 items.
		lastposition = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**停止滚动列表的判断**/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			// A zero count skips empty lists, so an idle empty screen does not start paging.
			if(totalItemCount!=0&&lastposition==totalItemCount){
				if(!tips_dialog.isShowing()) tips_dialog.show();
				requestData(false);
			}
		}
	}

	@Override
	public void onPause() {
		if(tips_dialog.isShowing()) tips_dialog.dismiss();
		if(delete_dialog.isShowing()) delete_dialog.dismiss();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// The reload and progress dialog run only while the session id is marked usable.
		if(SharedPreferenceTools.getIsSidCanUse()){
			if(!tips_dialog.isShowing()) tips_dialog.show();
			//获取数据
			requestData(true);
		}
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	@Override
	public void geSelectPosition(int position) {
		// Removes the entry chosen by long press using its res id and owner user id; a successful
		// reply arrives in getMapsResponse.
		UserNetwork.removeCollection(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), listData.get(deletePosition).getRes_id(), listData.get(deletePosition).getUser1_userid(), this);
	}
	
	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// Reloads from page 1 whatever the from value or map contents are.
		requestData(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from the detail screen is passed up and this screen closes too.
		if(requestCode==NormalConstants.JUMPTO_MANAGERDETAIL&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
