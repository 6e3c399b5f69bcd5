/*
 * Collects a booking for one restaurant through four stepper rows (head count, day, time and
 * seating) plus a remarks box, then submits it. OrderTools holds each row's index: the ◀ and ▶
 * buttons call its minus or add, and it answers through getOrderChoolseData or isChooseToday. Each
 * answer mirrors the text, turns the row's end arrows off or on and, for day and time, rebuilds
 * book_time from the formatted day text plus the time text. The network reply opens
 * WaittingActivity, after which this screen closes.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.entity.NewOrderEntity;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.OrderTools;

import java.text.SimpleDateFormat;
import java.util.Map;

public class SendOrderActivity2 extends BaseActivity implements
		View.OnClickListener, NetworkMapsResponseListener, OrderTools.OrderChooseListener {
	private RelativeLayout parent_layout = null;
	private ImageButton back_button = null;
	private Button control_button = null;
	private EditText tips = null;

	private Intent parentIntent = null;
	private New_ManagerDetailEntity data = null;
	private NewOrderEntity newOrder = null;

	/**
	 * Owns the current index of every row; this activity only sends add or minus and draws what
	 * comes back.
	 */
	private OrderTools orderTools = null;

	private ImageButton item1_left_button = null;
	private ImageButton item1_right_button = null;
	private TextView item1_message1 = null;

	private ImageButton item2_left_button = null;
	private ImageButton item2_right_button = null;
	private TextView item2_message1 = null;
	private TextView item2_message2 = null;

	private ImageButton item3_left_button = null;
	private ImageButton item3_right_button = null;
	private TextView item3_message1 = null;

	private ImageButton item4_left_button = null;
	private ImageButton item4_right_button = null;
	private TextView item4_message1 = null;

	/**
	 * The pattern has no separator because the formatted day text and the time text are joined
	 * directly, as "yyyy-MM-dd" text followed by "HH:mm" text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm");

	private ClickControlTools clickTools = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_activity_sendneworder2);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		this.parentIntent = this.getIntent();
		this.data = (New_ManagerDetailEntity) parentIntent
				.getSerializableExtra("restuarant_info");
		this.newOrder = new NewOrderEntity();
		this.init();
		// setData reads orderTools and the row views, so init must run first.
		this.setData();
	}

	private void init() {
		this.orderTools = new OrderTools(this);
		this.clickTools = new ClickControlTools();
		this.parent_layout = (RelativeLayout) this
				.findViewById(R.id.sendneworder_parent_layout);
		this.back_button = (ImageButton) this.findViewById(R.id.dismiss_button);
		this.control_button = (Button) this
				.findViewById(R.id.sendneworder_control_button);
		this.tips = (EditText) this.findViewById(R.id.sendneworder_tips_edit);

		this.back_button.setOnClickListener(this);
		this.control_button.setOnClickListener(this);
		this.control_button.setText("提交");

		this.item1_left_button = (ImageButton) this
				.findViewById(R.id.item1_left_button);
		this.item1_right_button = (ImageButton) this
				.findViewById(R.id.item1_right_button);
		this.item1_message1 = (TextView) this.findViewById(R.id.item1_message1);

		this.item2_left_button = (ImageButton) this
				.findViewById(R.id.item2_left_button);
		this.item2_right_button = (ImageButton) this
				.findViewById(R.id.item2_right_button);
		this.item2_message1 = (TextView) this.findViewById(R.id.item2_message1);
		this.item2_message2 = (TextView) this.findViewById(R.id.item2_message2);

		this.item3_left_button = (ImageButton) this
				.findViewById(R.id.item3_left_button);
		this.item3_right_button = (ImageButton) this
				.findViewById(R.id.item3_right_button);
		this.item3_message1 = (TextView) this.findViewById(R.id.item3_message1);

		this.item4_left_button = (ImageButton) this
				.findViewById(R.id.item4_left_button);
		this.item4_right_button = (ImageButton) this
				.findViewById(R.id.item4_right_button);
		this.item4_message1 = (TextView) this.findViewById(R.id.item4_message1);

		this.item1_left_button.setOnClickListener(this);
		this.item1_right_button.setOnClickListener(this);
		this.item2_left_button.setOnClickListener(this);
		this.item2_right_button.setOnClickListener(this);
		this.item3_left_button.setOnClickListener(this);
		this.item3_right_button.setOnClickListener(this);
		this.item4_left_button.setOnClickListener(this);
		this.item4_right_button.setOnClickListener(this);

		// Only the people ◀ starts enabled; the other ◀ buttons stay off until a callback moves
		// their row.
		this.item1_left_button.setClickable(true);
		this.item2_left_button.setClickable(false);
		this.item3_left_button.setClickable(false);
		this.item4_left_button.setClickable(false);
		this.item1_left_button.setImageResource(R.drawable.arrow_l);
		this.item2_left_button.setImageResource(R.drawable.arrow_l_no);
		this.item3_left_button.setImageResource(R.drawable.arrow_l_no);
		this.item4_left_button.setImageResource(R.drawable.arrow_l_no);
		// The screen opens on today, so the time row starts as isChooseToday sets it.
		this.isChooseToday();
	}

	private void setData() {
		// Base data is read by the keys people, day, dayFormate, time and position; the formatted
		// day and time texts give the first book_time.
		Map<String, String> chooseData=this.orderTools.getBaseData();
		this.item1_message1.setText(chooseData.get("people"));
		this.item2_message1.setText(chooseData.get("day"));
		this.item2_message2.setText(chooseData.get("dayFormate"));
		this.item3_message1.setText((chooseData.get("time")));
		this.item4_message1.setText((chooseData.get("position")));

		Long time = null;
		try {
			// Seconds since the epoch: the parsed milliseconds are divided by 1000, so
			// 1500000000999 becomes "1500000000".
			time = sdf.parse(
					chooseData.get("dayFormate") + chooseData.get("time")).getTime();
			time = time / 1000;
			this.newOrder.setBook_time(time + "");
		} catch (Exception e) {
			// On a parse failure book_time stays unset, but finally still runs, so the ids, count
			// and type are filled either way.
			return;
		}

		finally {
			// Needs data from the intent extra. A missing "restuarant_info" extra fails here in
			// onCreate.
			this.newOrder.setRes_id(data.getRes_id());
			this.newOrder.setSid(SharedPreferenceTools.getSid());
			this.newOrder.setOwn_userid(data.getUserid());
			this.newOrder.setBook_userid(SharedPreferenceTools.getUid());
			// Type is set to 0 and then to 1, so it ends at 1, the value the seating row gives for
			// index 0.
			this.newOrder.setType(0);

			this.newOrder.setNum(chooseData.get("people"));
			// Purpose is fixed at 0 because this screen has no purpose row; this keeps the submit
			// check from failing on it.
			this.newOrder.setPurpose(0);

			this.newOrder.setType(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendneworder_control_button:
			// Only submit and close are throttled by isEvenFastCheck(600); the stepper buttons
			// take every tap.
			if (clickTools.isEvenFastCheck(600))
				return;
			// Purpose is 0 from setData, so the head count and booking time decide this check.
			if (newOrder.getNum().equals("")
					|| newOrder.getBook_time().equals("")
					|| newOrder.getPurpose() == -1) {
				this.Toast_short("内容不全，请填写完整");
				return;
			}

			if (!this.tips.getText().toString().equals("")) {
				newOrder.setRemarks(this.tips.getText().toString());
			}
			OrderNetwork.createNewOrder(newOrder, this);
			break;
		case R.id.dismiss_button:
			if (clickTools.isEvenFastCheck(600))
				return;
			this.finish();
			break;
		case R.id.item1_left_button:
			this.orderTools.minus(OrderTools.DATA_PEOPEL);
			break;
		case R.id.item1_right_button:
			this.orderTools.add(OrderTools.DATA_PEOPEL);
			break;
		case R.id.item2_left_button:
			this.orderTools.minus(OrderTools.DATA_DAY);
			break;
		case R.id.item2_right_button:
			this.orderTools.add(OrderTools.DATA_DAY);
			// Moving to a later day re-enables the time ◀ that isChooseToday turns off for today.
			this.item3_left_button.setClickable(true);
			this.item3_left_button.setImageResource(R.drawable.arrow_l);
			break;
		case R.id.item3_left_button:
			this.orderTools.minus(OrderTools.DATA_TIME);
			break;
		case R.id.item3_right_button:
			this.orderTools.add(OrderTools.DATA_TIME);
			break;
		case R.id.item4_left_button:
			this.orderTools.minus(OrderTools.DATA_POSITION);
			break;
		case R.id.item4_right_button:
			this.orderTools.add(OrderTools.DATA_POSITION);
			break;
		default:
			break;
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {
		// A TIMEOUT marks the sid unusable and opens LoginActivity; any other failure shows the
		// server message as a toast.
		if (from.equals("TIMEOUT")) {// 超时，登录过期
			SharedPreferenceTools.setIsSidCanUse(false);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			this.Toast_short(message);
		}
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// res_book_id from the reply is passed on as orderid with the order and the restaurant
		// entity; the result comes back to onActivityResult.
		this.startActivityForResult(
				new Intent(this, WaittingActivity.class)
						.putExtra("neworder", newOrder)
						.putExtra("data", this.data)
						.putExtra("orderid", (data.get("res_book_id"))), NormalConstants.JUMPTO_WAITTING);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is passed to the caller; this screen finishes whatever
		// WaittingActivity returns.
		if (requestCode == NormalConstants.JUMPTO_WAITTING && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
		}
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// sid and uid are re-read after returning from LoginActivity; the choices made stay.
		this.newOrder.setSid(SharedPreferenceTools.getSid());
		this.newOrder.setBook_userid(SharedPreferenceTools.getUid());
		// The layout is hidden in onPause and shown again here.
		this.parent_layout.setVisibility(View.VISIBLE);
		super.onResume();
		MobclickAgent.onPageStart(this.getLocalClassName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		this.parent_layout.setVisibility(View.INVISIBLE);
		collapseSoftInputMethod();
		super.onPause();
		MobclickAgent.onPageEnd(this.getLocalClassName());
		MobclickAgent.onPause(this);
	}

	public void collapseSoftInputMethod() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				// The keyboard is hidden with the remarks box's window token, and any exception is
				// swallowed.
				imm.hideSoftInputFromWindow(tips.getWindowToken(), 0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Called by OrderTools after each add or minus with the row constant, the new index, its
	 * display text and whether the chosen day is today. For most rows the arrows turn off at index
	 * 0 and at the row's last index.
	 */
	@Override
	public void getOrderChoolseData(int which,int position, String data,boolean isToday) {
		switch (which) {
		case OrderTools.DATA_PEOPEL:
			this.item1_message1.setText(data);
			this.newOrder.setNum(data);
			if (position == 0) {
				this.item1_left_button.setClickable(false);
				this.item1_left_button.setImageResource(R.drawable.arrow_l_no);
			} else {
				this.item1_left_button.setClickable(true);
				this.item1_left_button.setImageResource(R.drawable.arrow_l);
			}
			// The last people index is MAX_PEOPLE - 1, so if MAX_PEOPLE were 10, index 9 would
			// turn ▶ off.
			if (position == OrderTools.MAX_PEOPLE - 1) {
				this.item1_right_button.setClickable(false);
				this.item1_right_button
						.setImageResource(R.drawable.arrow_r_no);
			} else {
				this.item1_right_button.setClickable(true);
				this.item1_right_button.setImageResource(R.drawable.arrow_r);
			}
			break;
		case OrderTools.DATA_DAY:

			this.item2_message1.setText(data);
			// item2_message2 holds the formatted day text, which the time case later reads to
			// build book_time.
			this.item2_message2.setText(orderTools.getFormateDay(position));
			if (position == 0) {
				this.item2_left_button.setClickable(false);
				this.item2_left_button.setImageResource(R.drawable.arrow_l_no);
			} else {
				this.item2_left_button.setClickable(true);
				this.item2_left_button.setImageResource(R.drawable.arrow_l);
			}
			if (position == OrderTools.MAX_DAY - 1) {
				this.item2_right_button.setClickable(false);
				this.item2_right_button.setImageResource(R.drawable.arrow_r_no);
			} else {
				this.item2_right_button.setClickable(true);
				this.item2_right_button.setImageResource(R.drawable.arrow_r);
			}
			// book_time is rebuilt from the new day plus the time row's current text; a parse
			// failure keeps the previous value.
			Long time = null;
			try {
				time = sdf.parse(
						orderTools.getFormateDay(position)
								+ this.item3_message1.getText().toString())
						.getTime();
				time = time / 1000;
				this.newOrder.setBook_time(time + "");
			} catch (Exception e2) {
			}
			break;
		case OrderTools.DATA_TIME:
			this.item3_message1.setText(data);
			// For today the lowest allowed index is MIN_MIN, and for later days it is 0; both
			// cases end at MAX_MIN - 1.
			if (isToday) {
				if (position == OrderTools.MIN_MIN) {
					this.item3_left_button.setClickable(false);
					this.item3_left_button.setImageResource(R.drawable.arrow_l_no);
				} else {
					this.item3_left_button.setClickable(true);
					this.item3_left_button.setImageResource(R.drawable.arrow_l);
				}
				if (position == OrderTools.MAX_MIN -1) {
					this.item3_right_button.setClickable(false);
					this.item3_right_button.setImageResource(R.drawable.arrow_r_no);
				} else {
					this.item3_right_button.setClickable(true);
					this.item3_right_button.setImageResource(R.drawable.arrow_r);
				}
			}else{
				
				if (position == 0) {
					this.item3_left_button.setClickable(false);
					this.item3_left_button.setImageResource(R.drawable.arrow_l_no);
				} else {
					this.item3_left_button.setClickable(true);
					this.item3_left_button.setImageResource(R.drawable.arrow_l);
				}
				if (position == OrderTools.MAX_MIN -1) {
					this.item3_right_button.setClickable(false);
					this.item3_right_button.setImageResource(R.drawable.arrow_r_no);
				} else {
					this.item3_right_button.setClickable(true);
					this.item3_right_button.setImageResource(R.drawable.arrow_r);
				}
			}
			// time is declared in the DATA_DAY case, but the switch body is one scope, so this
			// case must assign it before use.
			time = null;
			try {
				// This joins the day row's formatted text with the time text just picked.
				time = sdf
						.parse(this.item2_message2.getText().toString() + data)
						.getTime();
				time = time / 1000;
				this.newOrder.setBook_time(time + "");
			} catch (Exception e2) {}
			break;
		case OrderTools.DATA_POSITION:
			this.item4_message1.setText(data);
			// Seating index 0 gives order type 1 and any other index gives type 0; index 1 turns ▶
			// off, so the row offers two choices.
			this.newOrder.setType(position == 0 ? 1 : 0);
			if (position == 0) {
				this.item4_left_button.setClickable(false);
				this.item4_left_button.setImageResource(R.drawable.arrow_l_no);
			} else {
				this.item4_left_button.setClickable(true);
				this.item4_left_button.setImageResource(R.drawable.arrow_l);
			}
			if (position == 1) {
				this.item4_right_button.setClickable(false);
				this.item4_right_button.setImageResource(R.drawable.arrow_r_no);
			} else {
				this.item4_right_button.setClickable(true);
				this.item4_right_button.setImageResource(R.drawable.arrow_r);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the time row to today's base time from getTodayBaseTime with ◀ off. init calls it for
	 * the opening day, and it is also part of OrderTools.OrderChooseListener.
	 */
	@Override
	public void isChooseToday() {
		this.item3_message1.setText(orderTools.getTodayBaseTime());
		this.item3_left_button.setClickable(false);
		this.item3_left_button.setImageResource(R.drawable.arrow_l_no);
		// On the day's last slot ▶ is off, as getOrderChoolseData sets it after a step.
		boolean last = OrderTools.MIN_MIN == OrderTools.MAX_MIN - 1;
		this.item3_right_button.setClickable(!last);
		this.item3_right_button.setImageResource(last ? R.drawable.arrow_r_no : R.drawable.arrow_r);
	}
}
