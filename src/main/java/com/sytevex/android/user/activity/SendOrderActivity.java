/*
 * Collects a table booking for one restaurant through three picker dialogs, a private-room toggle
 * and a remarks box, then submits it. onCreate reads the restaurant entity from the
 * "restuarant_info" extra, init binds the views and builds the dialogs, and setData fills the
 * order's ids. Every dialog reports back through the single getDate callback, which uses clickId
 * to decide which order field the picked value fills. Submitting calls OrderNetwork, whose reply
 * opens WaittingActivity for a result, after which this screen closes.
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
import com.sytevex.android.user.dialog.BaseWheelDialog;
import com.sytevex.android.user.dialog.DateChoiseDialog;
import com.sytevex.android.user.entity.NewOrderEntity;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.interfaces.DateChoiseListener;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.view.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Map;

public class SendOrderActivity extends BaseActivity implements View.OnClickListener,
		NetworkMapsResponseListener, DateChoiseListener {
	private RelativeLayout parent_layout = null;
	private ImageButton back_button = null;
	private RelativeLayout item1_layout = null;// 就餐人数
	private RelativeLayout item2_layout = null;// 就餐时间
	private RelativeLayout item3_layout = null;// 就餐目的
	private TextView peopleNumber = null;// 人数
	private TextView time = null;// 时间
	private TextView objective = null;// 目的
	private EditText tips = null;// 备注
	private ToggleButton roomButton = null;// 包间开关
	private Button control_button = null;// 提交

	private Intent parentIntent = null;
	private New_ManagerDetailEntity data = null;

	/**
	 * Purpose labels shown by objectDialog; the picked index is stored as the order's purpose, so
	 * reordering this array changes what each stored index means.
	 */
	private String[] Purpose = { "朋友聚餐", "商务宴请", "生日聚会", "同事聚餐" };
	private NewOrderEntity newOrder = null;
	private DateChoiseDialog dateDialog = null;
	private BaseWheelDialog numberDialog = null;
	private BaseWheelDialog objectDialog = null;
	private ClickControlTools clickTools = null;
	/**
	 * Id of the row whose dialog was opened last; all three dialogs report to this activity
	 * through one getDate callback, so getDate reads this to route the value.
	 */
	private int clickId = 0;

	/**
	 * Booking time in seconds since the epoch as a decimal string, as getDate last stored it on
	 * the order.
	 */
	private String book_date = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_activity_sendneworder);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		this.parentIntent = this.getIntent();
		this.data = (New_ManagerDetailEntity) this.parentIntent
				.getSerializableExtra("restuarant_info");

		// The order must exist before init, because the toggle listener and the dialog callbacks
		// write into it.
		this.newOrder = new NewOrderEntity();
		this.init();
		this.setData();

	}

	private void init() {
		this.parent_layout = (RelativeLayout) this
				.findViewById(R.id.sendneworder_parent_layout);
		this.back_button = (ImageButton) this.findViewById(R.id.dismiss_button);
		this.item1_layout = (RelativeLayout) this
				.findViewById(R.id.sendneworder_item1_parent);
		// item2_layout and item3_layout bind the item3 and item4 parents, which are the ids
		// onClick and getDate switch on.
		this.item2_layout = (RelativeLayout) this
				.findViewById(R.id.sendneworder_item3_parent);

		this.item3_layout = (RelativeLayout) this
				.findViewById(R.id.sendneworder_item4_parent);
	
		this.peopleNumber = (TextView) this.findViewById(R.id.item1_body_edit);
		this.time = (TextView) this.findViewById(R.id.item3_body_edit);
		this.objective = (TextView) this.findViewById(R.id.item4_body_edit);
		this.tips = (EditText) this.findViewById(R.id.item6_body_edit);
		this.roomButton = (ToggleButton) this
				.findViewById(R.id.sendneworder_roombutton);
		this.control_button = (Button) this
				.findViewById(R.id.sendneworder_control_button);

		this.back_button.setOnClickListener(this);
		this.control_button.setOnClickListener(this);
		this.item1_layout.setOnClickListener(this);
		this.item2_layout.setOnClickListener(this);
		this.item3_layout.setOnClickListener(this);
		this.roomButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// Toggle on marks the order type 1 and off type 0, matching the 0 that setData
				// starts with.
				if (on) {
					newOrder.setType(1);
				} else {
					newOrder.setType(0);
				}

			}
		});
		this.dateDialog = new DateChoiseDialog(this, this);
		// The number dialog is built with the bounds 1 and 50 and the purpose dialog with the
		// Purpose labels; every dialog reports to getDate.
		this.numberDialog = new BaseWheelDialog(this, this, 1, 50);
		this.objectDialog = new BaseWheelDialog(this, this, Purpose);
	
		this.control_button.setText("提交");
	}

	private void setData() {
		this.newOrder.setRes_id(data.getRes_id());
		this.newOrder.setSid(SharedPreferenceTools.getSid());
		this.newOrder.setOwn_userid(data.getUserid());
		this.newOrder.setBook_userid(SharedPreferenceTools.getUid());

		this.newOrder.setType(0);
	}

	@Override
	public void onClick(View v) {
		if (clickTools == null) {
			clickTools = new ClickControlTools();
		}
		// When isEvenFastCheck(600) returns true the click is dropped before any branch runs,
		// covering submit, close and all three rows.
		if (!clickTools.isEvenFastCheck(600)) {
			switch (v.getId()) {
			case R.id.sendneworder_control_button:
				// Submission needs a head count, a booking time and a purpose; in this class
				// getDate is what sets them, so an untouched row blocks the request.
				if (newOrder.getNum().equals("")
						|| newOrder.getBook_time().equals("")
						|| newOrder.getPurpose() == -1) {
					this.Toast_short("内容不全，请填写完整");
					return;
				}
				// Remarks are written only when non-empty, so clearing the box leaves any remark
				// stored by an earlier submit on the order.
				if (!this.tips.getText().toString().equals("")) {
					newOrder.setRemarks(this.tips.getText().toString());
				}
				// The reply arrives at getMapsResponse on success or at getErrorMessage on
				// failure.
				OrderNetwork.createNewOrder(newOrder, this);
				break;
			case R.id.dismiss_button:
				this.finish();
				break;
			case R.id.sendneworder_item1_parent:
				this.clickId = R.id.sendneworder_item1_parent;
				this.numberDialog.show();
				break;
			case R.id.sendneworder_item3_parent:
				this.clickId = R.id.sendneworder_item3_parent;
				this.dateDialog.show();
				break;
			case R.id.sendneworder_item4_parent:
				this.clickId = R.id.sendneworder_item4_parent;
				this.objectDialog.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void getDate(String modo, String date, int position) {
		// An empty pick changes nothing, keeping the row's previous text and order value.
		if (date == null || date.equals("")) {
			return;
		}
		switch (clickId) {

		case R.id.sendneworder_item1_parent:
			this.peopleNumber.setText(date + "人");
			this.newOrder.setNum(date);
			break;
		case R.id.sendneworder_item3_parent:

			this.time.setText(date);
			// The picked text must match yyyy-MM-dd HH:mm; parse gives milliseconds that are
			// divided by 1000, so 1500000000123 becomes "1500000000". Text that fails to parse is
			// still shown in the row but leaves book_time as it was.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Long time = null;
			try {
				time = sdf.parse(date).getTime();
				time = time / 1000;
				book_date = time + "";
				newOrder.setBook_time(book_date);
			} catch (Exception e2) {

			}
			break;
		case R.id.sendneworder_item4_parent:
			this.objective.setText(date);
			// position is the index into Purpose and is stored as the purpose code.
			this.newOrder.setPurpose(position);
			break;
		default:
			break;
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {
		// A TIMEOUT marks the stored sid unusable and opens LoginActivity; other errors show
		// nothing on this screen.
		if(from.equals("TIMEOUT")){//超时，登录过期
			SharedPreferenceTools.setIsSidCanUse(false);
			startActivity(new Intent(this,LoginActivity.class));
		}
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		// res_book_id from the reply is passed on as orderid together with the order and the
		// restaurant entity.
		this.startActivityForResult(
				new Intent(this, WaittingActivity.class)
						.putExtra("neworder", newOrder)
						.putExtra("data", this.data)
						.putExtra("orderid", (data.get("res_book_id"))), NormalConstants.JUMPTO_WAITTING);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from WaittingActivity is passed to the caller; this screen finishes on
		// any result.
		if (requestCode == NormalConstants.JUMPTO_WAITTING && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
		}
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// sid and uid are re-read after returning from LoginActivity; the rest of the order stays.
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
			// The keyboard is hidden using the remarks box's window token, and any exception is
			// swallowed.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(tips.getWindowToken(),
						0);
			}
		} catch (Exception e) {

		}
	}

}
