/*
 * Lets the user rate and review the manager of a finished order. The order arrives as the
 * serializable "data" extra and is kept in baseData. onCreate binds the views, then setData fills
 * in the manager's avatar, name, score, order count and intro from that entity. The send button
 * posts the rating and text through OrderNetwork.sendOrderDiscuss, and any successful answer in
 * getMapsResponse thanks the user and closes the screen. Errors either open login or show the
 * message, and the keyboard is hidden on pause.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.entity.OrderData_ListEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

import java.util.Map;

public class OrderFinishActivity extends BaseActivity implements
        View.OnClickListener, NetworkMapsResponseListener {
    private ImageView icon_image = null;
    private ImageButton cancel_button = null;
    private Button send_button = null;
    private Intent parentIntent = null;
    private TextView name_text = null;
    private TextView order_text = null;
    private ImageButton call_button = null;
    private TextView discuss_title = null;
    private RatingBar discuss_score_rating = null;
    private EditText discuss_edit = null;
    private TextView tips = null;
    private RatingBar score_rating = null;
    private OrderData_ListEntity baseData = null;

    private ClickControlTools clickTools = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderfinish);
        parentIntent = getIntent();
        // baseData must be read before setData, which uses it without a null check.
        baseData = (OrderData_ListEntity) parentIntent.getSerializableExtra("data");
        init();
        setData();
    }

    private void init() {
        cancel_button = (ImageButton) findViewById(R.id.orderfinishactivity_title_cancel);
        send_button = (Button) findViewById(R.id.orderfinishactivity_title_send);
        icon_image = (ImageView) findViewById(R.id.orderfinishactivity_icon_image);
        name_text = (TextView) findViewById(R.id.orderfinishactivity_name_text);
        order_text = (TextView) findViewById(R.id.orderfinishactivity_orders_text);
        tips = (TextView) findViewById(R.id.orderfinishactivity_tips_text);
        call_button = (ImageButton) findViewById(R.id.orderfinishactivity_call_button);
        score_rating = (RatingBar) findViewById(R.id.orderfinishactivity_score_ratingbar);
        discuss_title = (TextView) findViewById(R.id.orderfinishactivity_discuss_title);
        discuss_score_rating = (RatingBar) findViewById(R.id.orderfinishactivity_discuss_score);
        discuss_edit = (EditText) findViewById(R.id.orderfinishactivity_discuss_message);

        cancel_button.setOnClickListener(this);
        send_button.setOnClickListener(this);
        call_button.setOnClickListener(this);
    }

    private void setData() {
        if (!baseData.get_user_score().equals("")) {
            score_rating.setRating(Float.parseFloat(baseData.get_user_score()));
        } else {
            score_rating.setRating(0);
        }

        // Only the avatar is checked for null; a placeholder drawable covers both loading and
        // failure.
        if (baseData.getAvatar() != null && !baseData.getAvatar().equals("")) {
            Picasso.with(this).load(baseData.getAvatar())
                    .error(R.drawable.user_manager)
                    .placeholder(R.drawable.user_manager)
                    .transform(new PicassoCircularTransformation())
                    .into(icon_image);
        }
        name_text.setText(baseData.getLastname() + "经理");
        // Scores strictly between 4 and 5 are shown as 4, e.g. 4.7 becomes 4; an empty score shows
        // 0 stars.
        if (!baseData.get_user_score().equals("")) {
            score_rating.setRating(Float.parseFloat(baseData.get_user_score()));
            if (Float.parseFloat(baseData.get_user_score()) > 4 && Float.parseFloat(baseData.get_user_score()) < 5) {
                score_rating.setRating(4);
            }
        } else {
            score_rating.setRating(0);
        }
        if (!baseData.get_book_order_total().equals("")) {
            order_text.setText(baseData.get_book_order_total() + " 单");
        } else {
            order_text.setText("0 单");
        }
        if (!baseData.getIntro().equals("")) {
            tips.setText(baseData.getIntro());
        } else {
            tips.setText("您的满意就是我们的动力！");
        }
        discuss_title.setText(baseData.getLastname() + "经理服务怎么样？评价一下呗");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onClick(View v) {
        if (clickTools == null) {
            clickTools = new ClickControlTools();
        }
        if (!clickTools.isEvenFastCheck(600)) {
            switch (v.getId()) {
                case R.id.orderfinishactivity_title_cancel:
                    finish();
                    break;
                case R.id.orderfinishactivity_title_send:
                    // At least one star is required. The order id sent is the entry's res_book_id,
                    // and the rating goes as float text such as "4.0".
                    if (discuss_score_rating.getRating() >= 1) {
                        OrderNetwork.sendOrderDiscuss(SharedPreferenceTools.getSid(), baseData.getRes_book_id(),
                                baseData.getRes_id(), baseData.getOwn_userid(), SharedPreferenceTools.getUid(),
                                discuss_score_rating.getRating() + "", discuss_edit.getText().toString(), this);
                    } else {
                        Toast_short("评分最低1星");
                    }
                    break;
                case R.id.orderfinishactivity_call_button:
                    if (baseData != null && !baseData.getOwn_username().equals("")) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no
                        // CALL_PHONE permission.
                        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + baseData.getOwn_username()));
                        startActivity(phoneIntent);
                    } else {
                        Toast_short("没有号码");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard opened for the review text before the screen pauses.
        collapseSoftInputMethod();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getMapsResponse(String from, Map<String, String> data) {
        // from is not checked, so any map response counts as the review being saved, and the
        // screen closes.
        Toast_short("评论成功，谢谢您的帮助!");
        finish();
    }

    @Override
    public void getErrorMessage(String from, String message) {
        // TIMEOUT marks the sid unusable and opens login on top of this screen; other errors only
        // show a toast.
        if (from.equals("TIMEOUT")) {
            SharedPreferenceTools.setIsSidCanUse(false);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Toast_short(message);
        }
    }

    /**
     * 关闭软键盘
     */
    public void collapseSoftInputMethod() {
        try {
            // Uses the review field's window token; any exception is caught and ignored, so
            // onPause carries on.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(discuss_edit.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

}
