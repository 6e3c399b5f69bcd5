/*
 * Signs a user in with a mobile number and a one-time code, using two requests. The code button is
 * enabled only for numeric input of at least ten characters. Pressing it starts TimeRounder and
 * calls UserNetwork.login_setp1, and rounderWorking then relabels the button with a countdown
 * until it reaches zero. The login button sends login_setp2 with the number and the code. Both
 * requests report back to getMapsResponse or getErrorMessage, which branch on the request flag,
 * and a successful login_setp2 stores the user id, sid and number in SharedPreferenceTools and
 * closes the screen.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.RounderEvent;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.StringJudgeTools;
import com.sytevex.android.user.tools.TimeRounder;

import java.util.Map;

//登陆
public class LoginActivity extends BaseActivity implements View.OnClickListener,RounderEvent,NetworkMapsResponseListener {

	//controls
	private Button cancel_button = null;//关闭
	private EditText mobile_edit = null;//手机号
	private EditText iCNumber_edit = null;//验证码
	private Button getICNumber_button = null;
	private Button login_button = null;

	//tools
	private TimeRounder timeRounder = null;
	private ClickControlTools clickTools = null;
	/**
	 * Count of rounderWorking ticks since the countdown began; 0 means no countdown is running,
	 * which onResume uses to decide whether to restart the timer.
	 */
	private int numberFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
		buttonControl();
	}

	//初始化
	private void init(){
		timeRounder = new TimeRounder(1, 1, this);

		cancel_button = (Button)findViewById(R.id.loginactivity_cancel_button);
		mobile_edit = (EditText)findViewById(R.id.loginactivity_mobile_edit);
		iCNumber_edit = (EditText)findViewById(R.id.loginactivity_icnumber_edit);
		getICNumber_button = (Button)findViewById(R.id.loginactivity_getICNumber_button);
		login_button = (Button)findViewById(R.id.loginactivity_login_button);

		cancel_button.setOnClickListener(this);
		getICNumber_button.setOnClickListener(this);
		login_button.setOnClickListener(this);

		// Starts disabled until afterTextChanged sees an acceptable number.
		getICNumber_button.setBackgroundResource(R.drawable.btn_noclick);
		getICNumber_button.setClickable(false);
		getICNumber_button.setPadding(10, 10, 10, 10);
	}

	//控件事件写在此函数中
	@Override
	public void onClick(View v) {

		if(clickTools == null) clickTools = new ClickControlTools();
		if(!clickTools.isEvenFastCheck(600)){
			switch (v.getId()) {
			case R.id.loginactivity_cancel_button://关闭
				LoginActivity.this.finish();
				break;

			case R.id.loginactivity_getICNumber_button://获取验证码
				// The countdown starts before the request is sent, so the button is locked
				// straight away; a failure comes back through getErrorMessage, which sets request
				// status 2.
				timeRounder.start();
				timeRounder.setRequestStatus(1);
				UserNetwork.login_setp1(mobile_edit.getText().toString(),this);
				break;

			case R.id.loginactivity_login_button://登陆
				// Without a numeric number and a non-empty code the click does nothing, and no
				// message is shown.
				if(StringJudgeTools.isNumeric(mobile_edit.getText().toString())
						&&!iCNumber_edit.getText().toString().equals("")){
					UserNetwork.login_setp2(mobile_edit.getText().toString(),
							iCNumber_edit.getText().toString(),this);
				}
				break;
			}
		}
	}


	//功能按钮控制
	private void buttonControl(){

		//手机号按钮控制
		mobile_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {
				// Example: a ten-digit number enables the button, while deleting one digit to
				// leave nine disables it again.
				if( StringJudgeTools.isNumeric(mobile_edit.getText().toString())&&
						mobile_edit.getText().toString().length()>=10){
					getICNumber_button.setBackgroundResource(R.drawable.btn_red_selecter);
					getICNumber_button.setClickable(true);
					getICNumber_button.setPadding(10, 10, 10, 10);
				}else{
					getICNumber_button.setBackgroundResource(R.drawable.btn_noclick);
					getICNumber_button.setClickable(false);
					getICNumber_button.setPadding(10, 10, 10, 10);
				}
			}
		});
	}

	@Override
	public void rounderWorking() {
		// Each tick adds one, so the first tick shows "59秒后重发"; the sixtieth reaches endTime 0,
		// which stops the timer and restores the button.
		numberFlag ++;
		//string:60-flag秒后重发
		int endTime = 60 - numberFlag;
		if(endTime > 0){//倒计时
			getICNumber_button.setBackgroundResource(R.drawable.btn_noclick);
			getICNumber_button.setClickable(false);
			getICNumber_button.setPadding(10, 10, 10, 10);
			getICNumber_button.setText(endTime + "秒后重发");
		}else{
			//reset Button
			timeRounder.stop();
			numberFlag = 0;
			getICNumber_button.setBackgroundResource(R.drawable.btn_red_selecter);
			getICNumber_button.setClickable(true);
			getICNumber_button.setPadding(10, 10, 10, 10);
			getICNumber_button.setText("获取验证码");
		}
	}

	@Override
	public void rounderError(String errorMessage) {
		//reset Button
		timeRounder.stop();
		numberFlag = 0;
		getICNumber_button.setBackgroundResource(R.drawable.btn_red_selecter);
		getICNumber_button.setClickable(true);
		getICNumber_button.setPadding(10, 10, 10, 10);
		getICNumber_button.setText("获取验证码");
	}

	//request successful
	@Override
	public void getMapsResponse(String requestFlag, Map<String, String> maps) {

		// Flags other than the two login steps are ignored.
		if(requestFlag.equals("login_setp1")){
			timeRounder.setRequestStatus(1);
			Toast_short("验证码发送成功");
		}else if(requestFlag.equals("login_setp2")){
			//write sid
			SharedPreferenceTools.setUserUid(maps.get("userid"));
			SharedPreferenceTools.setUserSid(maps.get("sid"));
			SharedPreferenceTools.setIsSidCanUse(true);
			// The number is read from the field when the response arrives, so it is whatever the
			// field holds when login_setp2 answers.
			SharedPreferenceTools.setUserNumber(mobile_edit.getText().toString()); 
			Toast_short("登陆成功");
			this.finish();
		}
	}

	//request failed
	@Override
	public void getErrorMessage(String requestFlag, String errorMessage) {
		Toast_short(errorMessage);
		if(requestFlag.equals("login_setp1")){
			timeRounder.setRequestStatus(2);
		}
	}

	//过程事件写在此两处
	@Override
	protected void onPause() {
		collapseSoftInputMethod();
		// The timer is stopped while paused but numberFlag is kept, so onResume resumes the
		// countdown from the same count.
		if(timeRounder!=null){
			timeRounder.stop();
		}
		super.onPause();
		MobclickAgent.onPageEnd(this.getLocalClassName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getLocalClassName()); // 统计页面
		MobclickAgent.onResume(this);
		if(numberFlag > 0) timeRounder.start();//倒计时中离开，回来后继续
	}

	/**
	 * 关闭输入法
	 */
	public void collapseSoftInputMethod() {
		// Any exception here is ignored, so onPause always goes on to stop the timer and report
		// the page end.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.mobile_edit.getWindowToken(),
						0);
			}
		} catch (Exception e) {
		}
	}
}
