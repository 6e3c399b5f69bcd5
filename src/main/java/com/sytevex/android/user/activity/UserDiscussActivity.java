/*
 * Lists the user's reviews ten per page, loaded through UserNetwork.getUserDiscussList with the
 * session id, user id and page number. A swipe or a resume reloads page 1 and replaces the list.
 * Scrolling to the bottom appends the next page until page*10 reaches the server's total. Results
 * arrive in getObjectResponse, which merges them into listData and refreshes the adapter; errors
 * show the empty view, and a timeout sends the user to login. Tapping a row opens that row's order
 * details.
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
import com.sytevex.android.user.adapter.UserDiscussAdapter;
import com.sytevex.android.user.constants.HandlerConstants;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.New_UserDiscussElement;
import com.sytevex.android.user.entity.New_UserDiscussEntity;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.List;

public class UserDiscussActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener,
        NetworkObjectResponseListener{

    public static String res_id = "0";
    public static String own_userid = "0";

    private ImageButton back = null;
    private ListView list = null;
    private List<New_UserDiscussElement> listData = null;
    private RelativeLayout noData = null;
    private SwipeRefreshLayout mSwipeLayout = null;

    private UserDiscussAdapter adapter = null;

    private MyProgressDialog tips_dialog = null;

    /**
     * Mode of the most recent request, read by both callbacks to decide whether to replace or
     * append and whether to roll the page back.
     */
    private boolean thisIsRefresh = false;
    /**
     * Total item count reported by the server, used only to decide whether another page exists.
     */
    private int total = 0;
    private int page = 1;


    /**
     * Stops the swipe spinner; both the success and error paths post a message here instead of
     * calling setRefreshing directly.
     */
    Handler mHandler=new Handler(){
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_manager_discuss);

        init();
        requestData(true);
    }

    /**
     * 初始化界面
     */
    private void init(){
        tips_dialog 					= new MyProgressDialog(this,"正在加载...");
        back = (ImageButton)findViewById(R.id.fragment_discuss_back_button);
        list = (ListView)findViewById(R.id.fragment_discuss_list);
        noData = (RelativeLayout)findViewById(R.id.noData);
        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.fragment_discuss_swiperefreshlayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.red,R.color.transparent,R.color.red,R.color.transparent);
        list.setOnScrollListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes listData directly, which matches the rows because the
                // adapter was built on that same list.
                startActivity(new Intent(UserDiscussActivity.this, OrderDetailActivity.class).putExtra("orderid", listData.get(position).getRes_book_id()));
            }
        });
    }

    private void requestData(boolean isRefresh) {
        // Hides the empty view before each request; the error callback shows it again if the list
        // request fails.
        if(noData.getVisibility() == View.VISIBLE){
            noData.setVisibility(View.GONE);
        }
        thisIsRefresh = isRefresh;

        if (isRefresh){
            page = 1;
            UserNetwork.getUserDiscussList(SharedPreferenceTools.getSid(),SharedPreferenceTools.getUid(),page+"",this);
        }else {
            // Example: with a total of 25, page goes 1 to 2 (10 < 25) and 2 to 3 (20 < 25); then
            // 30 < 25 fails, and the user is told the end is reached without a request.
            if (page*10<total) {
                page++;
                UserNetwork.getUserDiscussList(SharedPreferenceTools.getSid(),SharedPreferenceTools.getUid(),page+"",this);
            }else {
                if (tips_dialog.isShowing()) {
                    tips_dialog.dismiss();
                }
                Toast_short("到底了");
            }
        }
    }

    private void getData(boolean isRefresh,List<New_UserDiscussElement> data){
        // listData is created once and then only cleared and refilled, never replaced, so the
        // adapter built on it sees every change through notifyDataSetChanged.
        if (listData == null) {
            listData = new ArrayList<New_UserDiscussElement>();
        }
        if (isRefresh) {
            listData.clear();
        }
        listData.addAll(data);
        setData();
    }

    private void setData(){
        // The adapter is made on the first result and reused afterwards.
        if (list.getAdapter() == null) {
            adapter = new UserDiscussAdapter(this, listData);
            list.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        Message msg = new Message();
        msg.what=HandlerConstants.HANDLER_REQUEST_DATA_BACK;
        mHandler.sendMessage(msg);
    }

    @Override
    public void getObjectResponse(String from, Object data) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        if (data!=null){
            New_UserDiscussEntity result = (New_UserDiscussEntity)data;
            // The total is parsed from a string on every response, so the bottom check always uses
            // the latest count.
            total = Integer.parseInt(result.getPage().getTotal());
            getData(thisIsRefresh, result.getData());
        }
    }

    @Override
    public void getErrorMessage(String from, String message) {
        // A failed load-more did not get its page, so the next one asks for it again.
        if (!thisIsRefresh) {
            page--;
        }
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }

        // Only failures of this list request show the empty view and stop the spinner; errors from
        // other sources skip that step.
        if(from.equals("getUserDiscussList")){
            //错误信息显示
            if(noData.getVisibility() == View.GONE){
                noData.setVisibility(View.VISIBLE);
            }

            Message msg = new Message();
            msg.what=HandlerConstants.HANDLER_REQUEST_DATA_BACK;
            mHandler.sendMessage(msg);
        }

        if (from.equals("TIMEOUT")){
            // A "TIMEOUT" source marks the session unusable before opening login, so later
            // getIsSidCanUse checks, such as the one in onResume, skip loading.
            SharedPreferenceTools.setIsSidCanUse(false);
            startActivity(new Intent(UserDiscussActivity.this,LoginActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }
    @Override
    public void onPause() {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reloads page 1 on every resume, but only while the session is usable; the progress
        // dialog stays up until a callback dismisses it.
        if (SharedPreferenceTools.getIsSidCanUse()) {
            if (!tips_dialog.isShowing()) {
                tips_dialog.show();
            }
            requestData(true);
        }
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    private int lastposition = 0;
    private int totalItemCount = 0;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row; it equals totalItemCount exactly when the last row
        // is on screen.
        lastposition = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 5 rows above the top, 5 visible and 10 in total give 10 == 10 when scrolling
        // stops, so the next page is requested; a zero count skips this while the list is empty.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && totalItemCount != 0) { // 停止滑动且到达底部时加载下一页
            if (lastposition == totalItemCount) {
                requestData(false);
            }
        }
    }
}
