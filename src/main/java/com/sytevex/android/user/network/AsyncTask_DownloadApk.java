/*
 * Downloads in the background, where params[0] goes to HttpUtils.downFile, params[1] is the
 * directory and params[2] the file name. After downFile returns, a completion notification for the
 * file is posted on the UI thread, so the context must be an Activity.
 */
package com.sytevex.android.user.network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sytevex.android.user.tools.HttpUtils;
import com.sytevex.android.user.tools.InfoNotificationManager;

import java.io.File;
import java.io.IOException;

public class AsyncTask_DownloadApk extends AsyncTask<String, Void, Void> {

	private Context context = null;
	
	private File file = null;

	public AsyncTask_DownloadApk(Context context) {
		this.context = context;
	}

	protected Void doInBackground(String... params) {
		file = new File(params[1]);
		if (!file.exists()) file.mkdirs();
		// The path is plain concatenation, so params[1] needs a trailing separator: "dir/" +
		// "app.apk" gives "dir/app.apk".
		file = new File(params[1] + params[2]);
		if (file.exists()) file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			// If the empty file can't be created, the task ends with no download and no
			// notification.
			return null;
		}
		HttpUtils.downFile(params[0], params[1], params[2]);
		((Activity)context).runOnUiThread(new Runnable() {
			public void run() {
				InfoNotificationManager notification = new InfoNotificationManager(context);
				notification.sendDownloadEndNotification("下载完成", "请点击安装程序", file);
			}
		});
		return null;
	}

	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
