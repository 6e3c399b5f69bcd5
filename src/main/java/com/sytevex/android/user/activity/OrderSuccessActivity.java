/*
 * Shows a confirmation screen for an accepted order, built from the manager entity passed in the
 * launching Intent as "data" and the order id passed as "orderid". onCreate binds the views and
 * extras in init and then fills them in setData. onResume shows the root layout and restarts the
 * rotating background, and onPause hides it again. Clicks first go through
 * ClickControlTools.isEvenFastCheck(600): the call button opens the dialer for the manager's
 * username, and the control button opens OrderDetailActivity for a result. When that screen
 * returns, this one finishes and passes RESULT_OK up only if it received it.
 */
package com.sytevex.android.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.PicassoCircularTransformation;

public class OrderSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout parent_layout = null;
	/** 等待转动imageview **/
	private ImageView success_bg = null;
	/** 提示语 **/
	private TextView message = null;
	/** 经理头像 **/
	private ImageView ma_icon = null;
	/** 经理姓名 **/
	private TextView ma_name = null;
	/** 经理评分 **/
	private RatingBar ma_score = null;
	/** 经理服务订单数 **/
	private TextView ma_orders = null;
	/** 经理所属餐厅名字 **/
	private TextView ma_resName = null;
	/** 经理电话 **/
	private ImageButton ma_mobile = null;
	/** 查看按钮 **/
	private Button control = null;

	private New_ManagerDetailEntity baseData = null;

	private String orderid = "";

	private Intent parentIntent = null;

	private PicassoCircularTransformation trans = null;

	private ClickControlTools clickTools = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_ordersuccess);
		// The width wraps the layout's content.
		this.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT); // 窗体高度填充父窗体
		// init must run first, because setData reads baseData and the views that init assigns.
		init();
		setData();
	}

	/** 初始化 **/
	private void init() {
		parentIntent = getIntent();
		// setData reads this entity without a null check, so the caller has to put a
		// New_ManagerDetailEntity under "data".
		baseData = (New_ManagerDetailEntity) parentIntent
				.getSerializableExtra("data");
		orderid = parentIntent.getStringExtra("orderid");
		trans = new PicassoCircularTransformation();

		parent_layout = (RelativeLayout) findViewById(R.id.ordersuccessactivity_parent_layout);
		success_bg = (ImageView) findViewById(R.id.ordersuccessactivity_successbg_image);
		message = (TextView) findViewById(R.id.ordersuccessactivity_message_text);
		ma_icon = (ImageView) findViewById(R.id.ordersuccessactivity_manager_icon_image);
		ma_name = (TextView) findViewById(R.id.ordersuccessactivity_manager_name);
		ma_score = (RatingBar) findViewById(R.id.ordersuccessactivity_manager_score);
		ma_orders = (TextView) findViewById(R.id.ordersuccessactivity_manager_orders);
		ma_resName = (TextView) findViewById(R.id.ordersuccessactivity_manager_restuarantname);
		ma_mobile = (ImageButton) findViewById(R.id.ordersuccessactivity_manager_calling);
		control = (Button) findViewById(R.id.ordersuccessactivity_control_button);

		control.setOnClickListener(this);
		ma_mobile.setOnClickListener(this);
	}

	/** 设置页面信息 **/
	private void setData() {
		// An empty score leaves the RatingBar at its layout value. Any other value is parsed with
		// Float.parseFloat, so it must be numeric text.
		if (!baseData.get_user_score().equals("")) {
			ma_score.setRating(Float.parseFloat(baseData.get_user_score()));
			// Scores strictly between 4 and 5 are shown as 4.0, so "4.6" gives four stars. "4",
			// "5" and "3.5" are shown as given.
			if (Float.parseFloat(baseData.get_user_score()) > 4
					&& Float.parseFloat(baseData.get_user_score()) < 5) {
				ma_score.setRating(4.0f);
			}
		}
		// Without an avatar URL the image keeps its layout drawable. Otherwise Picasso loads it
		// through the circular transformation and shows user_manager while loading and on error.
		if (baseData.getAvatar() != null && !baseData.getAvatar().equals("")) {
			Picasso.with(OrderSuccessActivity.this)
					.load(baseData.getAvatar()).transform(trans)
					.placeholder(R.drawable.user_manager)
					.error(R.drawable.user_manager).into(ma_icon);
		}
		ma_name.setText(baseData.getLastname() + "经理");
		// An empty order total is displayed as "0 单".
		if (!baseData.get_book_order_total().equals(""))
			ma_orders.setText(baseData.get_book_order_total() + " 单");
		else
			ma_orders.setText("0 单");

		// The call button is shown only when a username exists, because onClick dials the username
		// as the phone number.
		if (baseData.getUsername() != null && !baseData.getUsername().equals(""))
			ma_mobile.setVisibility(View.VISIBLE);
		else
			ma_mobile.setVisibility(View.GONE);
		ma_resName.setText(baseData.getRes_name());

		message.setText(baseData.getLastname() + "经理" + "已接单" + "\n" + "正在为您安排");
	}

	/** 背景转动 **/
	private void animation() {
		Animation anim = AnimationUtils.loadAnimation(OrderSuccessActivity.this,
				R.anim.progress_rotate);

		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(10000);
		anim.setDuration(10000);

		success_bg.startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		// Created on the first click and then kept, so the check state carries across later
		// clicks.
		if (clickTools == null)
			clickTools = new ClickControlTools();
		// When the check returns true, the click is ignored and neither branch runs.
		if (clickTools.isEvenFastCheck(600)) {
			return;
		}
		switch (v.getId()) {
		case R.id.ordersuccessactivity_manager_calling:
			// ACTION_DIAL only fills in the number in the dialer and leaves placing the call to
			// the user.
			Intent phoneIntent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + baseData.getUsername()));
			phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(phoneIntent);
			break;
		case R.id.ordersuccessactivity_control_button:
			// The "from" extra identifies this screen to the detail screen. The result comes back
			// to onActivityResult.
			startActivityForResult(
					new Intent(this, OrderDetailActivity.class).putExtra(
							"orderid", orderid).putExtra("from",
							"SuccessActivity"), NormalConstants.JUMPTO_ORDERDETAIL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result finishes this screen, whatever the request code. Only RESULT_OK is passed
		// on to the caller.
		if (resultCode == Activity.RESULT_OK) {
			this.setResult(Activity.RESULT_OK);
		}
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back finishes the screen and consumes the event. Every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		// The root is shown on each resume and set INVISIBLE in onPause, so the content is hidden
		// while paused.
		parent_layout.setVisibility(View.VISIBLE);
		animation();
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		parent_layout.setVisibility(View.INVISIBLE);
		super.onPause();
		 MobclickAgent.onPageEnd(getLocalClassName());
		 MobclickAgent.onPause(this);
	}
}
