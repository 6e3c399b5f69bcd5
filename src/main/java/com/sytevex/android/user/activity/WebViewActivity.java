/*
 * Shows a web page named by the "url" and "title" intent extras in a WebView, with a title bar, a
 * progress bar and an empty-state layout. onCreate wires the views and WebView settings once, and
 * onResume calls setData on every return to the foreground to read the extras and load the page. A
 * WebChromeClient moves the progress bar as the page loads. The title back button and the hardware
 * back key both reopen WorkMainActivity and finish this screen, and the function button reloads
 * the page. onPause and onResume pass lifecycle events to the WebView and to MobclickAgent page
 * tracking.
 */
package com.sytevex.android.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;

public class WebViewActivity extends Activity implements View.OnClickListener{

	private ImageButton back_button = null;
	private Button function_button = null;
	private WebView web = null;
	private RelativeLayout noData_layout = null;
	private TextView title_text = null;
	private ProgressBar progress = null;
	/**
	 * Filled by setData from the intent extras; null extras become "" so the equals checks below
	 * never see null.
	 */
	String url = "";	
	String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}
	
	private void init(){
		back_button = (ImageButton) findViewById(R.id.webviewactivity_title_back_button);
		function_button = (Button) findViewById(R.id.webviewactivity_title_function_button);
		web = (WebView) findViewById(R.id.webview);
		title_text = (TextView) findViewById(R.id.webviewactivity_title_message_text);
		progress = (ProgressBar) findViewById(R.id.webviewactivity_progress);
		noData_layout = (RelativeLayout) findViewById(R.id.noData);
		
		back_button.setOnClickListener(this);
		function_button.setOnClickListener(this);		
		WebSettings webSettings = web.getSettings(); 
		webSettings.setSupportZoom(true);  //支持缩放  
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小  
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小 
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		web.setWebChromeClient(new WebChromeClient() { 
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden before
				// setting its level, so a reload after a finished load brings the bar back.
				if(newProgress==100) {
					progress.setVisibility(View.INVISIBLE);
				} else {
					if(View.INVISIBLE == progress.getVisibility()) {
						progress.setVisibility(View.VISIBLE);
					}
					progress.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress); 
			} 
		});
	}
	
	/**
	 * Runs on every onResume, so a non-empty url is loaded again each time the screen returns to
	 * the foreground. An empty url loads nothing, shows noData_layout and uses the fallback title
	 * text.
	 */
	private void setData(){
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if(url == null) url = "";
		if(title == null) title = "";
		
		if(!url.equals(""))
			web.loadUrl(url);
		noData_layout.setVisibility(url.equals("")?View.VISIBLE:View.GONE);
		title_text.setText(title.equals("")?"找经理订餐":title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webviewactivity_title_back_button:
			startMainPage();
			finish();
			break;
		case R.id.webviewactivity_title_function_button:
			web.reload();
			break;
		}
	}
	
	@Override 
	protected void onPause() { 
		web.onPause(); 
		super.onPause(); 
		MobclickAgent.onPageEnd(this.getLocalClassName()); 
		MobclickAgent.onPause(this);
	} 
	
	@Override 
	protected void onResume() {
		// setData comes before web.onResume so the WebView already has its URL when it resumes.
		setData();
		web.onResume(); 
		super.onResume(); 
		MobclickAgent.onPageStart(this.getLocalClassName()); 
		MobclickAgent.onResume(this);
	}
	
	private void startMainPage(){
		Intent startIntent = new Intent(this,WorkMainActivity.class);
		// SINGLE_TOP reuses a WorkMainActivity already on top of its task instead of stacking a
		// second copy.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(startIntent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does not walk the WebView history; like the title back button it returns to
		// the main page, and true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMainPage(); 
			finish(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
