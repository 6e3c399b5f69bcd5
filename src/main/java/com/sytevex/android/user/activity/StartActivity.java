/*
 * Runs the launch sequence. onCreate records a launch, measures the screen, reads the installed
 * version code and starts push. Every onResume then starts a one-second background delay whose
 * result drives a GPS prompt, the storage and network checks, and finally a version comparison.
 * The screen is left only from the version-check callbacks: they open WorkMainActivity when the
 * stored use count exceeds 1, otherwise FirstHelpActivity, and then finish. Without a connection a
 * dialog closes the app instead. The fields hold the dialogs and the update data that their button
 * listeners read later.
 */
package com.sytevex.android.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.sytevex.android.user.R;
import com.sytevex.android.user.constants.FileConstants;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.ConfigNetwork;
import com.sytevex.android.user.network.UserNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.tools.CheckPhoneStateTools;
import com.sytevex.android.user.tools.ScreenSizeTools;
import com.sytevex.android.user.tools.UpdateAppService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {
	/**
	 * Shared by the no-network dialog and the GPS dialog; each of them builds a fresh builder and
	 * replaces this reference.
	 */
	private AlertDialog dialog = null;
	private AlertDialog.Builder builder = null;
	/**
	 * Installed version code from getVersion; it stays 0 if the lookup fails, so any server
	 * version above 0 then counts as newer.
	 */
	private int nowVersion = 0;
	private AlertDialog upDatedialog = null;
	private AlertDialog.Builder upDatebuilder = null;
	/**
	 * Copy of the latest version response, kept in a field because the download button reads its
	 * "url" entry after the callback has returned.
	 */
	private Map<String, String> upDateData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		MobclickAgent.openActivityDurationTrack(false);
		// Incremented before any use-count check below, so those checks see this launch already
		// counted.
		SharedPreferenceTools.addUserdCount();
		ScreenSizeTools.getScreenSize(this);
		getVersion();
		PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getLocalClassName());
		MobclickAgent.onResume(this);
		// Runs on every resume, not just the first, so coming back to this screen repeats the
		// delay, the GPS prompt and the checks; each call also creates a new cached thread pool.
		new checkAsynctask()
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	// 检测SD卡和网络
	private void checkState() {
		// Directories are made only when external storage is available; otherwise the flow goes on
		// to the network check without them.
		if (CheckPhoneStateTools.isSdCardAvailable()) {
			File imageDir = new File(FileConstants.BASE_IMAGE_PATH);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}// 创建图片目录
			File dataDir = new File(FileConstants.BASE_DATA_PATH);
			if (!dataDir.exists()) {
				dataDir.mkdirs();
			}// 创建数据目录
		}
		if (CheckPhoneStateTools.isConect(this)) {
			// Config and notification requests are started before the version check, and their
			// results are not awaited here.
			ConfigNetwork.getConfigData();
			ConfigNetwork.getInfoNotificationList();
			// app版本检查
			getNewVersion();
		} else {
			// With no connection the only button finishes the activity and outside touches are
			// disabled, so the launch cannot proceed offline.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("没有联网");
			builder.setMessage("请检查网络连接。");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							finish();
						}
					});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Sleeps one second off the main thread and returns -1 when the sleep completes, or 0 if it is
	 * interrupted; only -1 continues the launch.
	 */
	class checkAsynctask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {
			Integer code = 0;
			try {
				Thread.sleep(1000);
				code = -1;
			} catch (Exception e) {
				Toast.makeText(StartActivity.this, "启动失败", Toast.LENGTH_SHORT).show();
			}
			return code;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 检查gps
			if (result == -1) {
				if (!CheckPhoneStateTools.isProviderGPS(StartActivity.this)) {
					// When GPS is off the user is warned but not blocked: confirming still calls
					// checkState, the same as the GPS-on branch.
					builder = new AlertDialog.Builder(StartActivity.this);
					builder.setTitle("GPS未开启");
					builder.setMessage("关闭GPS可能无法确定您的位置");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									checkState();
								}
							});
					dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					checkState();
				}

			}
		}
	}

	/**
	 * 获取当前的版本
	 */
	public void getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// The numeric versionCode, not the version name, is what gets compared against the
			// server's "internal" field.
			nowVersion = info.versionCode;
		} catch (Exception e) {
			Toast.makeText(this, "获取当前版本失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取新版本
	 */
	private void getNewVersion() {
		UserNetwork
				.getVersion(new NetworkMapsResponseListener() {

					@Override
					public void getMapsResponse(String from,
							Map<String, String> data) {
						// Example: installed code 12 and "internal" 13 give 12 < 13, so the update
						// dialog is shown; 13 against 13 falls through to normal navigation.
						int serviceVersion = Integer
								.parseInt(data.get("internal"));
						if (nowVersion < serviceVersion) {
							if (upDateData == null) {
								upDateData = new HashMap<String, String>();
							}
							// Cleared and refilled rather than replaced, so the map kept for the
							// download listener always reflects this response only.
							upDateData.clear();
							upDateData.putAll(data);
							
							upDatebuilder = new AlertDialog.Builder(StartActivity.this);
							upDatebuilder.setTitle("发现新版本:"+data.get("version"));
							// A "force" value of "true" adds no cancel button and outside touches
							// are disabled, so downloading is the only way forward; any other
							// value adds a cancel that continues to the next screen.
							if (data.get("force").equals("true")) {
								upDatebuilder.setMessage("请升级到最新版");
							}else {
								upDatebuilder.setMessage("是否升级到最新版？");
								upDatebuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										upDatedialog.dismiss();
										startActivity(new Intent(StartActivity.this, SharedPreferenceTools.getUsedCount() > 1 ? WorkMainActivity.class : FirstHelpActivity.class));
										finish();
									}
								});
							}
							upDatebuilder.setPositiveButton("下载新版", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A leftover file with the same name is removed first, so the
									// service writes a fresh package.
									File f = new File(FileConstants.APP_FILE_PATH,"zjl_u.apk");
									if (f.exists()) {
										f.delete();
									}
									// The service is configured through a static setter before
									// startService is called, so these two steps must stay in this
									// order.
									UpdateAppService.setting(upDateData.get("url"),
											FileConstants.APP_FILE_PATH,
											"zjl_u.apk");
									startService(new Intent(StartActivity.this,
											UpdateAppService.class));
									// The activity is not finished here; it stays on the launch
									// screen while the download runs.
									upDatedialog.dismiss();
									Toast_long("开始下载，请耐心等待下载完成。");
								}
							});
							upDatedialog = upDatebuilder.create();
							upDatedialog.setCanceledOnTouchOutside(false);
							upDatedialog.show();
						} else {
							// 版本最新，没有更新
							if (SharedPreferenceTools.getUsedCount() > 1) {
								startActivity(new Intent(StartActivity.this,
										WorkMainActivity.class));
							} else {
								startActivity(new Intent(StartActivity.this,
										FirstHelpActivity.class));
							}
							finish();
						}
					}

					@Override
					public void getErrorMessage(String from, String message) {
						// A failed update check does not stop the launch: the user is told, and
						// the launch continues to the same screen choice as when the app is up to
						// date.
						Toast.makeText(StartActivity.this, "检查更新失败",
								Toast.LENGTH_SHORT).show();
						startActivity(new Intent(StartActivity.this, SharedPreferenceTools.getUsedCount() > 1 ? WorkMainActivity.class : FirstHelpActivity.class));
						finish();
					}
				});
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getLocalClassName());
		MobclickAgent.onPause(this);
	}
}
