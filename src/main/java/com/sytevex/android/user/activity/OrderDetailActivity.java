/*
 * Shows one booked order to the user and lets them cancel it, call the manager, or edit their
 * review. The order id arrives as the "orderid" intent extra. Each onResume shows the progress
 * dialog and asks OrderNetwork for the detail, which comes back through getObjectResponse. That
 * response is stored in orderDetail, then setStatusData fills the views and posts a scroll-to-top
 * message to handler. Cancelling and reviewing also go through OrderNetwork and answer in
 * getMapsResponse, where a finished cancel triggers a fresh detail fetch; failures land in
 * getErrorMessage.
 */
package com.sytevex.android.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.dialog.MyProgressDialog;
import com.sytevex.android.user.entity.OrderDetailEntity;
import com.sytevex.android.user.entity.OrderStatusEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.ListView_InScrollView;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on four buttons and receives callbacks for both network listener types, so
 * every request made here answers back to this activity, told apart by the from key.
 */
public class OrderDetailActivity extends BaseActivity implements
        View.OnClickListener, NetworkObjectResponseListener, NetworkMapsResponseListener {
    private ScrollView scrollView = null;
    private Intent parentintent = null;

    private ImageButton back_button = null;
    private Button cancel_button = null;

    private ImageView user_icon = null;
    private TextView name_text = null;
    private RatingBar score_rating = null;
    private TextView order_total_text = null;
    private TextView tips_text = null;
    private ImageButton call_button = null;

    private TextView order_res_name = null;
    private TextView order_num = null;
    private TextView order_time = null;
    private TextView order_type = null;
    private TextView order_purpose = null;
    private TextView order_remarks = null;

    /**
     * Rows for the status history, one map per status entry with keys "message" and "time"; it is
     * created once and cleared on each refill, so the same adapter keeps seeing it.
     */
    private List<Map<String, String>> listData = null;
    private ListView_InScrollView list = null;
    private SimpleAdapter adapter = null;

    private RelativeLayout discuss_parent = null;
    private RatingBar discuss_score_rating = null;
    private EditText discuss_context_edit = null;
    private Button discuss_fix_button = null;

    private String order_id = "";
    /**
     * Labels indexed by the order's purpose code, so that code must parse to a number from 0 to 3.
     */
    private String[] Purpose = {"朋友聚餐", "商务宴请", "生日聚会", "同事聚餐"};
    /**
     * Null until the first detail response arrives; the click handlers check it before using it.
     */
    private OrderDetailEntity orderDetail = null;
    private List<OrderStatusEntity> statusList = null;
    private MyProgressDialog tips_dialog = null;
    /**
     * Built on the first tap of the cancel button and reused for later taps.
     */
    private AlertDialog cancelDialog = null;
    private ClickControlTools clickTools = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail);
        // Views are bound first; order_id is read here, before onResume runs and sends it in the
        // detail request.
        init();
        parentintent = getIntent();
        order_id = parentintent.getStringExtra("orderid");
    }

    private void init() {
        tips_dialog = new MyProgressDialog(this, "正在加载...");
        back_button = (ImageButton) findViewById(R.id.orderdetailactivity_back_iamgeButton);
        cancel_button = (Button) findViewById(R.id.orderdetailactivity_title_cancel_button);
        list = (ListView_InScrollView) findViewById(R.id.orderdetailactivity_orderstatus_listview);
        scrollView = (ScrollView) findViewById(R.id.orderdetailactivity_scrollview);
        user_icon = (ImageView) findViewById(R.id.orderdetailactivity_icon_image);
        name_text = (TextView) findViewById(R.id.orderdetailactivity_name_text);
        score_rating = (RatingBar) findViewById(R.id.orderdetailactivity_score_ratingbar);
        order_total_text = (TextView) findViewById(R.id.orderdetailactivity_orders_text);
        tips_text = (TextView) findViewById(R.id.orderdetailactivity_tips_text);
        call_button = (ImageButton) findViewById(R.id.orderdetailactivity_call_button);
        order_res_name = (TextView) findViewById(R.id.orderdetailactivity_order_item1_text);
        order_num = (TextView) findViewById(R.id.orderdetailactivity_order_item2_text);
        order_time = (TextView) findViewById(R.id.orderdetailactivity_order_item3_text);
        order_type = (TextView) findViewById(R.id.orderdetailactivity_order_item4_text);
        order_purpose = (TextView) findViewById(R.id.orderdetailactivity_order_item5_text);
        order_remarks = (TextView) findViewById(R.id.orderdetailactivity_order_item6_text);
        discuss_parent = (RelativeLayout) findViewById(R.id.orderdetailactivity_discuss_parent);
        discuss_score_rating = (RatingBar) findViewById(R.id.orderdetailactivity_discuss_score);
        discuss_context_edit = (EditText) findViewById(R.id.orderdetailactivity_discuss_message_edit);
        discuss_fix_button = (Button) findViewById(R.id.orderdetailactivity_fix_button);
        call_button.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        back_button.setOnClickListener(this);
        discuss_fix_button.setOnClickListener(this);
        scrollView.smoothScrollTo(0, 0);
    }

    private void setStatusData() {
        // The avatar is loaded only when non-empty; Picasso shows the user_manager drawable while
        // loading and on error, cropped to a circle.
        if (!orderDetail.getAvatar().equals("")) {
            Picasso.with(this).load(orderDetail.getAvatar())
                    .placeholder(R.drawable.user_manager)
                    .error(R.drawable.user_manager)
                    .transform(new PicassoCircularTransformation())
                    .into(user_icon);
        }
        name_text.setText(orderDetail.getLastname() + "经理");
        if (!orderDetail.get_user_score().equals("")) {
            score_rating.setRating(Float.parseFloat(orderDetail.get_user_score()));
            // A score strictly between 4 and 5 is shown as 4; e.g. 4.5 becomes 4, while 4.0, 5.0
            // and 3.5 keep their value.
            if (Float.parseFloat(orderDetail.get_user_score()) > 4 && Float.parseFloat(orderDetail.get_user_score()) < 5) {
                score_rating.setRating(4);
            }
        }
        if (!orderDetail.get_book_order_total().equals("")) {
            order_total_text.setText(orderDetail.get_book_order_total() + " 单");
        } else {
            order_total_text.setText("0 单");
        }
        if (!orderDetail.getIntro().equals("")) {
            tips_text.setText(orderDetail.getIntro());
        } else {
            tips_text.setText("您的满意就是我们的动力！");
        }
        order_res_name.setText(orderDetail.getRes_name());
        order_num.setText(orderDetail.getNum() + "人");
        // Drops the last three characters of the booking time, e.g. a value ending in "18:30:00"
        // is shown ending in "18:30".
        order_time.setText(orderDetail.getBook_time().substring(0, orderDetail.getBook_time().length() - 3));
        // Type "0" is shown as the hall; any other value is shown as a private room.
        if (orderDetail.getType().equals("0")) {
            order_type.setText("大厅");
        } else {
            order_type.setText("包间");
        }
        String status = orderDetail.getStatus();
        // Status 0 or 2 allows cancelling; 3 or 5 shows the call button and hides cancel; any
        // other status hides both. For 0 and 2 the call button's visibility is left as it was.
        if (status.equals("0") || status.equals("2")) {
            cancel_button.setVisibility(View.VISIBLE);
        } else if (status.equals("3") || status.equals("5")) {
            call_button.setVisibility(View.VISIBLE);
            cancel_button.setVisibility(View.GONE);
        } else {
            call_button.setVisibility(View.GONE);
            cancel_button.setVisibility(View.GONE);
        }
        // The review section is shown only for status 9.
        if (status.equals("9")) {
            discuss_parent.setVisibility(View.VISIBLE);
        } else {
            discuss_parent.setVisibility(View.GONE);
        }
        // Parses purpose as an index into Purpose, e.g. "1" picks the second label.
        order_purpose.setText(Purpose[Integer.parseInt(orderDetail.getPurpose())]);
        order_remarks.setText(orderDetail.getRemarks());
        if (!orderDetail.getScore().equals("")) {
            discuss_score_rating.setRating(Float.parseFloat(orderDetail.getScore()));
            // Same 4-to-5 rounding as the manager score, applied to the user's earlier review
            // score.
            if (Float.parseFloat(orderDetail.getScore()) > 4 && Float.parseFloat(orderDetail.getScore()) < 5) {
                discuss_score_rating.setRating(4);
            }
        }
        discuss_context_edit.setText(orderDetail.getContent());

        // The history list is rebuilt only when it is non-empty; an empty list leaves any earlier
        // rows on screen.
        statusList = orderDetail.get_status_list();
        if (statusList.size() > 0) {
            if (listData == null) {
                listData = new ArrayList<Map<String, String>>();
            }
            listData.clear();
            for (int i = 0; i < statusList.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                // Status 4 or 6 reads as cancelled by the manager, with the order's cancel reason.
                // Status 1 reads as cancelled by the user. Any other status uses its own label
                // after the manager's name.
                if (statusList.get(i).getStatus().equals("4") || statusList.get(i).getStatus().equals("6")) {
                    map.put("message", orderDetail.getLastname() + "经理取消  原因：" + orderDetail.get_cancel_reason_label());
                    // Keeps dateline from index 11 on, so a "yyyy-MM-dd HH:mm:ss" value yields
                    // "HH:mm:ss".
                    String time = statusList.get(i).getDateline()
                            .substring(11, statusList.get(i).getDateline().length());
                    map.put("time", time);
                } else {
                    if (statusList.get(i).getStatus().equals("1")) {
                        map.put("message", "您已取消");
                        String time = statusList.get(i).getDateline()
                                .substring(11, statusList.get(i).getDateline().length());
                        map.put("time", time);
                    } else {
                        map.put("message", orderDetail.getLastname() + "经理" + statusList.get(i).get_status_label());
                        String time = statusList.get(i).getDateline()
                                .substring(11, statusList.get(i).getDateline().length());
                        map.put("time", time);
                    }
                }
                listData.add(map);
            }
            // The adapter is made once and bound to listData. Later fills reuse it, and setAdapter
            // rebinds it so the refilled rows are redrawn.
            if (list.getAdapter() == null) {
                adapter = new SimpleAdapter(this, listData,
                        R.layout.item_list_orderstatus, new String[]{"message", "time"},
                        new int[]{R.id.item_orderstatus_message_text, R.id.item_orderstatus_time_text});
            }
            list.setAdapter(adapter);
        }
        // Sending message 1 defers the scroll to handler, so it runs after this method returns
        // rather than in the middle of the view updates.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    // Scrolls back to the top once the content has been filled in
    Handler handler = new Handler() {
        // Only message 1 is acted on; both calls move the scroll view to its top.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
                scrollView.scrollTo(0, 0);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        // The detail is fetched again on every resume, so coming back to this screen shows the
        // current status; whichever callback answers closes the dialog.
        if (!tips_dialog.isShowing()) {
            tips_dialog.show();
        }
        OrderNetwork.getOrderDetail(SharedPreferenceTools.getSid(), order_id, SharedPreferenceTools.getUid(), this);
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Created lazily; taps that isEvenFastCheck(600) flags are ignored.
        if (clickTools == null) {
            clickTools = new ClickControlTools();
        }
        if (!clickTools.isEvenFastCheck(600)) {
            switch (v.getId()) {
                case R.id.orderdetailactivity_back_iamgeButton:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case R.id.orderdetailactivity_title_cancel_button:
                    if (cancelDialog == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("确认取消订单？");
                        builder.setMessage("取消后经理将无法联系到您");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Status "1" is sent to cancel; the answer arrives in
                                // getMapsResponse under setOrderStatus, which fetches the detail
                                // again.
                                OrderNetwork.setOrderStatus(SharedPreferenceTools.getSid(), order_id, "1", OrderDetailActivity.this);
                                cancelDialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelDialog.dismiss();
                            }
                        });
                        cancelDialog = builder.create();
                    }
                    cancelDialog.show();
                    break;
                case R.id.orderdetailactivity_call_button:
                    // Needs a loaded order with a non-empty manager number; the dialer opens with
                    // that number filled in, started in a new task.
                    if (orderDetail != null && !orderDetail.getOwn_username().equals("")) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + orderDetail.getOwn_username()));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    } else {
                        Toast_short("没有号码");
                    }
                    break;
                case R.id.orderdetailactivity_fix_button:
                    // A review needs at least one star; the rating is sent as float text, e.g. 3
                    // stars as "3.0".
                    if (discuss_score_rating.getRating() >= 1) {
                        // If no order has loaded yet, the tap does nothing.
                        if (orderDetail != null) {
                            OrderNetwork.sendOrderDiscuss(SharedPreferenceTools.getSid(), order_id,
                                    orderDetail.getRes_id(), orderDetail.getOwn_userid(), SharedPreferenceTools.getUid(),
                                    discuss_score_rating.getRating() + "", discuss_context_edit.getText().toString(), this);
                        }
                    } else {
                        Toast_short("评分最低1星");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Closes the loading dialog so it is not left showing while paused; onResume opens it
        // again.
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getObjectResponse(String from, Object data) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        // Every object response is taken as the order detail, whatever from says.
        orderDetail = (OrderDetailEntity) data;
        setStatusData();
    }

    @Override
    public void getMapsResponse(String from, Map<String, String> data) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        // A successful review only shows a toast; a successful cancel fetches the detail again so
        // the new status and history appear.
        if (from.equals("sendOrderDiscuss")) {
            Toast_short("修改评论成功");
        }
        if (from.equals("setOrderStatus")) {
            OrderNetwork.getOrderDetail(SharedPreferenceTools.getSid(), order_id, SharedPreferenceTools.getUid(), this);
        }
    }

    @Override
    public void getErrorMessage(String from, String message) {
        if (tips_dialog.isShowing()) {
            tips_dialog.dismiss();
        }
        // BaseNetwork reports an expired session under "TIMEOUT". The sid is flagged unusable and
        // login is opened on top of this screen, which stays open.
        if (from.equals("TIMEOUT")) {
            SharedPreferenceTools.setIsSidCanUse(false);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast_short(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen the same way as the back button, returning RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
