/*
 * Shows one text box for either feedback or a report against another user, chosen by the int
 * "type" extra; a report also takes the target's "own_userid" extra. The send button posts the
 * text through UserNetwork with this activity as the listener. On success it toasts a
 * type-specific thanks and finishes; on error it toasts the server message and stays open. Sending
 * requires a usable session, otherwise the login screen opens.
 */
package com.sytevex.android.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.ClickControlTools;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SuggestActivity extends BaseActivity implements View.OnClickListener,NetworkMapsResponseListener{
	
	public static final int TYPE_FEEDBACK = 1; //建议的请求参数
	public static final int TYPE_REPORT = 2; //投诉的请求参数
	
	private ImageButton back_button = null;
	private TextView title_text = null;
	private Button send_button = null;
	private EditText suggest_edit = null;
	
	private Intent parentIntent = null;
	
	/**
	 * Stays 0 when the extra is missing; the title and hint then keep their layout values and send
	 * does nothing.
	 */
	private int type = 0;
	private String own_userid = "";
	
	/**
	 * Created on the first click and reused, since the fast-click check needs the time of the
	 * previous click.
	 */
	private ClickControlTools clickTools = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		init();
		setData();
		showSoftInputMethod();
	}
	/**
	 * 初始化
	 */
	private void init(){
		parentIntent = this.getIntent();
		back_button = (ImageButton)findViewById(R.id.suggestactivity_title_back_button);
		title_text = (TextView)findViewById(R.id.title);
		send_button = (Button)findViewById(R.id.suggestactivity_send_button);
		suggest_edit = (EditText)findViewById(R.id.suggestactivity_message);
		back_button.setOnClickListener(this);
		send_button.setOnClickListener(this);
	}
	/**
	 * 设置初始化数据
	 */
	private void setData(){
		type = parentIntent.getIntExtra("type", 0);
		switch (type) {
		case TYPE_FEEDBACK:
			title_text.setText("投诉建议");
			suggest_edit.setHint(R.string.hint_suggest);
			break;
		case TYPE_REPORT:
			// Only the report type reads the target user, so own_userid stays empty for feedback.
			own_userid = parentIntent.getStringExtra("own_userid");
			title_text.setText("投诉");
			suggest_edit.setHint(R.string.hint_report);
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		if(clickTools==null){
			clickTools = new ClickControlTools();
		}
		// Clicks within 600 ms of the previous one are dropped, so a double tap on send issues one
		// request.
		if(!clickTools.isEvenFastCheck(600)){ //600毫秒内判定为快速点击
			switch (v.getId()) {
			case R.id.suggestactivity_title_back_button:
				finish();
				break;
			case R.id.suggestactivity_send_button:
				if(SharedPreferenceTools.getIsSidCanUse()){
					switch (type) {
					case TYPE_FEEDBACK:
						UserNetwork.feedBack(SharedPreferenceTools.getUid(), suggest_edit.getText().toString(),this);
						break;
					case TYPE_REPORT:
						UserNetwork.report(SharedPreferenceTools.getUid(), own_userid, suggest_edit.getText().toString(),this);
						break;
					default:
						break;
					}
				}else{
					// Without a usable session nothing is sent, and the activity stays open with
					// its text while login is shown.
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 收起软键盘
	 */
	public void collapseSoftInputMethod() {
		try{
			InputMethodManager inputManger = 
					(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputManger != null){
				inputManger.hideSoftInputFromWindow(
						suggest_edit.getWindowToken(), 0);
			}
		}catch(Exception e){
		}
	}
	/**
	 * 显示软键盘
	 */
	public void showSoftInputMethod(){
		// The keyboard is toggled 300 ms after creation, giving the window time to appear; the
		// task cancels its own timer, so the timer thread ends after one run.
		final Timer timer = new Timer();
		TimerTask tt = new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) suggest_edit
						.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
			}
		};
		timer.schedule(tt, 300);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when leaving so it does not stay over the next screen; any failure
		// here is ignored.
		collapseSoftInputMethod();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
	}
	@Override
	public void getMapsResponse(String from, Map<String, String> data) {
		switch (type) {
		case TYPE_FEEDBACK:
			Toast_short("提交成功！谢谢您的建议。");
			break;
		case TYPE_REPORT:
			Toast_short("提交成功！我们会尽快处理您的投诉。");
			break;
		default:
			break;
		}
		finish();
	}
	@Override
	public void getErrorMessage(String from, String message) {
		// The activity stays open so the user can edit the text and send again.
		Toast_short(message);
	}
}
