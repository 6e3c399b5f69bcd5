/*
 * Shows an about screen with the installed version name and fixed contact texts, and lets the user
 * open feedback or check for an update. onCreate binds the views, then setData calls getVersion,
 * which records the installed versionCode in nowVersion. Tapping the update row asks UserNetwork
 * for the server version. The listener compares the reply's "internal" value with nowVersion and
 * either shows a toast or builds an update dialog whose download button starts
 * AsyncTask_DownloadApk with the saved URL. Page start and end are reported to MobclickAgent in
 * onResume and onPause.
 */
package com.sytevex.android.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.AsyncTask_DownloadApk;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.tools.ClickControlTools;
import com.sytevex.android.user.tools.InfoNotificationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class AboutusActivity extends BaseActivity implements View.OnClickListener{

	//controls
	private RelativeLayout suggest_parent = null;
	private RelativeLayout update_parent = null;
	private TextView version_text = null;
	private TextView mobile_text = null;
	private TextView qq_text = null;
	private TextView weixin_text = null;
	private TextView web_text = null;
	private ImageButton back_button = null;
	private ClickControlTools clickTools = null;

	//upDate
	private int nowVersion = 0;
	/**
	 * Kept as a field because the button listeners are built before create() and must dismiss the
	 * dialog that is created afterwards.
	 */
	private AlertDialog upDatedialog = null;
	private AlertDialog.Builder upDatebuilder = null;
	/**
	 * Copy of the latest server reply; the download listener reads its url entry when tapped,
	 * after getMapsResponse has already returned.
	 */
	private Map<String, String> upDateData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		initControls();
		setData();
	}

	// 初始化
	private void initControls(){
		back_button = (ImageButton)findViewById(R.id.aboutusactivity_title_back_button);
		suggest_parent = (RelativeLayout)findViewById(R.id.aboutusactivity_item1_parent);
		update_parent = (RelativeLayout)findViewById(R.id.aboutusactivity_item2_parent);
		version_text = (TextView)findViewById(R.id.aboutusactivity_item2_message);
		mobile_text = (TextView)findViewById(R.id.aboutusactivity_item3_message);
		qq_text = (TextView)findViewById(R.id.aboutusactivity_item4_message);
		weixin_text = (TextView)findViewById(R.id.aboutusactivity_item5_message);
		web_text = (TextView)findViewById(R.id.aboutusactivity_item6_message);

		back_button.setOnClickListener(this);
		suggest_parent.setOnClickListener(this);
		update_parent.setOnClickListener(this);
	}
	private void setData(){
		getVersion();
		mobile_text.setText("010-00000000");
		qq_text.setText("100000000");
		weixin_text.setText("示例公众号");
		web_text.setText("www.company.example");
	}

	@Override
	public void onClick(View v) {
		// Created on the first click and reused, so whatever state isEvenFastCheck keeps carries
		// across clicks; a click is acted on only when the check returns false.
		if(clickTools == null) clickTools = new ClickControlTools();
		if(!clickTools.isEvenFastCheck(600)){
			switch (v.getId()) {
			case R.id.aboutusactivity_title_back_button://返回
				this.finish();
				break;
			case R.id.aboutusactivity_item1_parent://意见反馈
				startActivity(new Intent(this, SuggestActivity.class)
				.putExtra("type", SuggestActivity.TYPE_FEEDBACK));
				break;
			case R.id.aboutusactivity_item2_parent://检查更新
				getNewVersion();
				break;
			}
		}
	}

	/**
	 * 获取当前版本
	 */
	public void getVersion(){
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			nowVersion= info.versionCode;
			version_text.setText("v " + info.versionName);
		} catch (Exception e) {
			Toast.makeText(this, "获取当前版本失败", Toast.LENGTH_SHORT).show();
		}
	}

	//获取最新版本
	private void getNewVersion() {
		UserNetwork.getVersion(new NetworkMapsResponseListener() {
			@Override
			public void getMapsResponse(String from, Map<String, String> maps) {
				// Example: installed versionCode 12 and internal "13" opens the dialog; "12" or
				// lower shows the up-to-date toast instead.
				int serviceVersion = Integer.parseInt(maps.get("internal"));
				if(nowVersion<serviceVersion){
					if(upDateData == null) upDateData = new HashMap<String, String>();
					upDateData.clear();
					upDateData.putAll(maps);
					upDatebuilder = new AlertDialog.Builder(AboutusActivity.this);
					upDatebuilder.setTitle("发现新版本:" + maps.get("version"));
					// When force is "true" no cancel button is added, so the download button is
					// the only one offered.
					if(maps.get("force").equals("true")){//强制升级
						upDatebuilder.setMessage("(必要更新)升级到最新版方可正常使用");
					}else{//可选升级
						upDatebuilder.setMessage("是否升级到最新版？");
						upDatebuilder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								upDatedialog.dismiss();
							}
						});
					}
					upDatebuilder.setPositiveButton("下载新版", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							InfoNotificationManager inm = new InfoNotificationManager(AboutusActivity.this);
							inm.sendDownloadBeginNotification("正在下载...", "下载完成后将提示您，请稍后...");
							// Parameters are the download URL, the target directory from
							// NormalConstants and the file name; the notification is posted first
							// so the user is told before the task runs.
							new AsyncTask_DownloadApk(AboutusActivity.this).executeOnExecutor(
									Executors.newCachedThreadPool(), new String[]{
											upDateData.get("url"),NormalConstants.APP_FILE_PATH,"zjl.apk"});
							upDatedialog.dismiss();
						}
					});
					upDatedialog = upDatebuilder.create();
					upDatedialog.setCanceledOnTouchOutside(false);
					upDatedialog.show();
				}else{
					Toast_short("已经是最新版");
				}

			}

			@Override
			public void getErrorMessage(String from, String errorMessage) {
				Toast.makeText(AboutusActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getLocalClassName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getLocalClassName()); // 统计页面
		MobclickAgent.onResume(this);
	}

}
