/*
 * Shows a waiting screen after an order is submitted, with a simulated progress bar, while it
 * polls the order status until a manager accepts, the poll limit runs out or the user cancels. Two
 * TimeRounder instances drive it. timeRounder calls this activity's rounderWorking and
 * rounderError, which poll through OrderNetwork. falseProgressRounder moves the bar through fixed
 * stages and pauses, counted by rest(). PAGE_STATUS picks the waiting layout (0) or the failure
 * layout (1), which changePage applies, and it also decides what the control button does. Replies
 * arrive in getMapsResponse by "from", and any result returned to onActivityResult finishes the
 * page.
 */
package com.sytevex.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.RounderEvent;
import com.sytevex.android.user.network.OrderNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.TimeRounder;

import java.util.Map;

/**
 * progressing, stopFlag and TOTAL_WAITTINGTIME are static, so every instance shares them; reSet
 * sets the first two back to zero.
 */
public class WaittingActivity extends BaseActivity implements View.OnClickListener, RounderEvent, NetworkMapsResponseListener {
	// 总的等待轮询次数
	private static int TOTAL_WAITTINGTIME = 15;
	//假进度条的最大值
	private final int TOTAL_COUNT=100000;
	// -------------------------------------等待页面------------------------------------------
	// 页面透明的布局
	private RelativeLayout parent_layout = null;
	// 等待布局
	private RelativeLayout waitting_layout = null;
	// 进度条
	private ProgressBar progress = null;
	/**
	 * Holds the bar value read at the start of each fake-progress tick.
	 */
	private static int progressing=0;
	// 信息提示栏
	private TextView message = null;
	/**
	 * A single pause counter shared by every pause stage; rest() and reSet set it back to 0.
	 */
	private static int stopFlag=0;
	// 动画
	private ImageView waitting_anima = null;
	// -------------------------------------结果页面------------------------------------------
	// 提交失败提示布局
	private RelativeLayout fail_layout = null;
	// 提交失败信息
	private TextView fail_message = null;
	// 控制按钮
	private Button control = null;
	// 取消按钮
	private ImageButton cancel = null;

	/**
	 * Counts polls, compared against TOTAL_WAITTINGTIME in rounderWorking.
	 */
	private int sign = 0;
	// 伪进度管理控制器
	private TimeRounder falseProgressRounder = null;
	// 时间管理控制器
	private TimeRounder timeRounder = null;
	//父需传递的intent数据
	private Intent parentIntent = null;
	//上个页面的经理数据
	private New_ManagerDetailEntity baseData = null;
	//订单id(主要用于状态轮询)
	private String orderId="";
	//记录页面状态
	private int PAGE_STATUS=0;
	//记录此次订单是否是重发订单
	private boolean isReSendOrder=false;
	//点击过于频繁控制器
	private ClickControlTools clickTools=null;
	//记录此次订单状态（主要用于页面显示在第二个页面还是第一个页面）
	private int order_status=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_waitting);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The default of 15 is replaced by the stored limit before any polling starts.
		TOTAL_WAITTINGTIME = SharedPreferenceTools.getOrderTimeOutNum();
		init();
		animation();
	}

	// 页面初始化操作
	private void init() {
		sign = 0;
		// 获取intent跳转过来的数据
		parentIntent = getIntent();
		// baseData supplies the manager name for the failure text and is passed on to
		// OrderSuccessActivity.
		baseData = (New_ManagerDetailEntity) parentIntent.getSerializableExtra("data");
		orderId=parentIntent.getStringExtra("orderid");
		timeRounder = new TimeRounder(1, 5, this);
		// ---------------------------进度页---------------------------
		parent_layout = (RelativeLayout) findViewById(R.id.waittingactivity_parent_layout);
		waitting_anima = (ImageView) findViewById(R.id.waittingactivity_images);
		waitting_anima.setBackgroundResource(R.drawable.waitting_anim);
		waitting_layout = (RelativeLayout) findViewById(R.id.waittingactivity_waitting_layout);
		progress = (ProgressBar) findViewById(R.id.waittingactivity_progress);
		message = (TextView) findViewById(R.id.waittingactivity_message_text);
		// ---------------------------结果页---------------------------
		fail_layout = (RelativeLayout) findViewById(R.id.waittingactivity_fail_layout);
		fail_message = (TextView) findViewById(R.id.fail_message_text);
		// ---------------------------共用控件---------------------------
		control = (Button) findViewById(R.id.waittingactivity_control_button);
		control.setText("取消");
		cancel = (ImageButton) findViewById(R.id.waittingactivity_cancel_button);
		// 监听
		cancel.setOnClickListener(this);
		control.setOnClickListener(this);
		// 进度条最大值
		progress.setMax(TOTAL_COUNT);
		
		//伪进度条：分阶段增长，在阶段节点处停顿若干次
		falseProgressRounder=new TimeRounder(100002, 10, 1, new RounderEvent() {

			@Override
			public void rounderWorking() {
				progressing=progress.getProgress();
				// Worked trace: +100 per tick reaches exactly 10000 after 100 ticks; +60 from
				// 10060 reaches exactly 40000 after 499 more; +25 from 40025 reaches exactly
				// 90000; then 30 jumps of 300 reach 99000. The equality checks depend on each step
				// dividing its range exactly, so changing a step would skip the pause values.
				if (progressing < 10000) {
					//当进度小于10000时加大进度条
					progress.setProgress(progressing + 100);
				} else  if (progressing == 10000) {
					// 进度到达10000时
					message.setText("您的订单已提交到服务器");
					// A resent order skips the pause at 10000.
					if (isReSendOrder) {
						message.setText("等待经理接单...");
						progress.setProgress(progressing + 60);
					} else {
						// rest is called once per tick, so the bar holds at 10000 for 80 ticks.
						if (rest(80)) {
							//当stopFlag达到80时
							message.setText("等待经理接单...");
							progress.setProgress(progressing + 60);
						}
					}
				} else if (progressing < 40000) {
					progress.setProgress(progressing + 60);
				} else if (progressing == 40000) {
					// 进度到达40000时
					message.setText("等待经理接单...");
					if (isReSendOrder) {
						message.setText("等待经理接单...");
						progress.setProgress(progressing + 25);
					} else {
						if (rest(120)) {
							//当stopFlag达到120时
							message.setText("等待经理接单...");
							progress.setProgress(progressing + 25);
						}
					}
				} else if (progressing < 90000) {
					progress.setProgress(progressing + 25);
				} else if (progressing < 99000) {
					//进度在90000到99000之间
					if (isReSendOrder) {
						// Between 90000 and 99000 each jump of 300 waits 100 ticks for a resent
						// order and 200 ticks otherwise.
						if (rest(100)) {
							//当stopFlag达到100时
							progress.setProgress(progressing + 300);
						}
					} else {
						if (rest(200)) {
							//当stopFlag达到200时
							progress.setProgress(progressing + 300);
						}
					}
				} else {
					//进度达到99000后停止
					falseProgressRounder.stop();
				}
			}

			@Override
			public void rounderError(String message) {
				
			}});
	}
	
	//等待动画
	private void animation() {
		// The cast relies on init having set waitting_anim as the background, so this must run
		// after init.
		AnimationDrawable animationDrawable = (AnimationDrawable) waitting_anima
				.getBackground();
		animationDrawable.start();
	}

	@Override
	public void onClick(View v) {
		if (clickTools == null) {
			clickTools = new ClickControlTools();
		}
		// A click is handled only when isEvenFastCheck(600) returns false.
		if (!clickTools.isEvenFastCheck(600)) {
			switch (v.getId()) {
			// 取消
			case R.id.waittingactivity_cancel_button:
				// reSet stops the fake progress and zeroes the shared static counters before
				// leaving.
				reSet();
				finish();
				break;
			// 根据页面状态响应的控制按钮
			case R.id.waittingactivity_control_button:
				// On the waiting page this sends status "1", and the "setOrderStatus" reply closes
				// the page; on the failure page it opens order details, and their result finishes
				// this page in onActivityResult.
				if (PAGE_STATUS == 0) {
					// 取消订单
					OrderNetwork.setOrderStatus(SharedPreferenceTools.getSid(), orderId, "1", this);
				} else {
					// 查看详情
					startActivityForResult(new Intent(this, OrderDetailActivity.class).putExtra("orderid", orderId).putExtra("from", "New_WaittingActivity"),
							NormalConstants.JUMPTO_ORDERDETAIL);
				}
				break;
			default:
				break;
			}
		}
	}

	// 开始进度条（首次启动或重发订单启动）
	private void start() {
		message.setText("正在上传订单...");
		falseProgressRounder.start();
	}
	
	// 重置进度条
	private void reSet() {
		// reSet does not stop timeRounder; callers stop it separately when needed.
		message.setText("");
		progressing=0;
		falseProgressRounder.stop();
		progress.setProgress(0);
		stopFlag=0;
	}
	
	//计数停顿，达到指定次数时清零并返回true
	private boolean rest(int time){
		// Example: rest(80) returns false on calls 1 to 79 and true on the 80th, which also zeroes
		// the counter.
		stopFlag++;
		if (stopFlag >= time) {
			stopFlag=0;
			return true;
		}
		return false;
	}

	// 轮询启动主体（轮询订单状态）------------------------------------------------
	@Override
	public void rounderWorking() {

		sign++;
		// With a limit of 15, the 15th tick switches to the failure page and sends no request;
		// earlier ticks each request the status.
		if (sign >= TOTAL_WAITTINGTIME) {
			//请求超时（等待太久），没有接单
			PAGE_STATUS = 1;
			timeRounder.stop();
			falseProgressRounder.stop();
			fail_message.setText("等待" + baseData.getLastname() + "经理处理");
			changePage();
		} else {
			PAGE_STATUS = 0;
			// The request state is set to 0 before each request; getMapsResponse later sets it to
			// 1 or 2.
			timeRounder.setRequestStatus(0);
			OrderNetwork.getOrderStatus(SharedPreferenceTools.getSid(), orderId, this);
		}
	}

	// 设置页面
	private void changePage() {
		// The only place where the two layouts and the control label are switched.
		if (PAGE_STATUS == 0) {
			control.setText("取消");
			waitting_layout.setVisibility(View.VISIBLE);
			fail_layout.setVisibility(View.GONE);
		} else {
			control.setText("查看详情");
			waitting_layout.setVisibility(View.GONE);
			fail_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		// parent_layout is hidden in onPause and shown again here.
		parent_layout.setVisibility(View.VISIBLE);
		changePage();
		timeRounder.setRequestStatus(1);
		// Each resume restarts polling and fake progress, but sign is not reset, so the poll count
		// continues.
		timeRounder.start();
		start();
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		if (timeRounder != null) {
			timeRounder.stop();
		}
		parent_layout.setVisibility(View.INVISIBLE);
		super.onPause();

		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		if (from.equals("getOrderStatus")) {
			// 根据订单ID获取订单状态
			if (data.get("status").equals("0")) {
				// Status "0" keeps polling, "3" opens the success page, and any other value is
				// parsed into order_status, which rounderError checks.
				timeRounder.setRequestStatus(1);
			} else if (data.get("status").equals("3")) {
				// 状态为3时跳转到订单成功页面
				timeRounder.setRequestStatus(2);
				startActivityForResult(new Intent(this, OrderSuccessActivity.class).putExtra("data", baseData).putExtra("orderid", orderId),
						NormalConstants.JUMPTO_ORDERSUCCESS);
				// The counters are reset after the success page is launched.
				reSet();
			} else {
				order_status=Integer.parseInt(data.get("status"));
				// 记录订单状态
				timeRounder.setRequestStatus(2);
			}
		}
		if (from.equals("setOrderStatus")) {
			//点击取消后，发送，请求后情况（包括成功与失败）
			reSet();
			finish();
		}
		if (from.equals("createNewOrder")) {
			//重新发送订单结果
			PAGE_STATUS = 0;
			changePage();
			// A resent order brings a new id in "res_book_id" and resets sign, so the poll limit
			// starts over.
			orderId=data.get("res_book_id");
			sign=0;
			timeRounder.start();
			isReSendOrder=true;//将订单变成重发订单，让进度条增长快一点
			reSet();
			start();
		}
	}

	@Override
	public void getErrorMessage(String from, String message) {

	}

	@Override
	public void rounderError(String message) {
		// An error with stored status 2 shows the failure page; any other stored status only
		// resets the fake progress.
		if (order_status == 2) {
			//请求订单状态出错，且订单状态为2
			PAGE_STATUS = 1;
			timeRounder.stop();
			falseProgressRounder.stop();
			fail_message.setText("等待" + baseData.getLastname() + "经理处理");
			changePage();
		} else {
			//请求订单状态出错，但订单状态是其他情况，直接重置
			reSet();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from either screen is passed up as RESULT_OK, and the page finishes
		// whatever the result.
		if (requestCode == NormalConstants.JUMPTO_ORDERSUCCESS && resultCode==RESULT_OK) {
			this.setResult(RESULT_OK);
		}
		if (requestCode == NormalConstants.JUMPTO_ORDERDETAIL && resultCode==RESULT_OK) {
			this.setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and ignored; only the cancel and control buttons leave the
			// page.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
