/*
 * Downloads an APK file through the system DownloadManager and opens the package installer when it
 * finishes. setting must store the address and file name before the service starts, because
 * onStartCommand calls init. init enqueues a download into the public Downloads folder and
 * registers a receiver for completion broadcasts. The receiver acts only on the download ID that
 * init saved, and it hands the file to install only if the file's package name and signatures
 * match the running app. queryDownloadStatus logs the progress and state of that same download
 * when DownloadChangeObserver reports a change.
 */
package com.sytevex.android.user.tools;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

public class UpdateAppService extends Service {
	/**
	 * Static, so the values from setting are seen by the service instance in which init later
	 * runs.
	 */
	private static String downloadAddress = "";
	private static String fileName = "";
	private DownloadManager dowanloadmanager = null;
	/**
	 * ID returned by enqueue; the receiver and the status query use it to pick out this download.
	 */
	private long lastDownloadId = 0;
	public static Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 设置下载地址和保存的文件名
	 */
	public static void setting(String downloadAddress, String saveAddress,
			String fileName) {
		UpdateAppService.downloadAddress = downloadAddress;
		UpdateAppService.fileName = fileName;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		init();
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("InlinedApi")
	private void init() {
		dowanloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downloadAddress);
		File file = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+ "");
		// Makes sure the public Downloads folder exists before it is used as the destination.
		file.mkdir();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setVisibleInDownloadsUi(true);
		request.setTitle("正在下载找经理订餐");
		request.setDescription("请耐心等待下载完成");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		// Either mobile data or Wi-Fi may be used, but not while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);

		request.setMimeType("application/com.trinea.download.file");

		request.setAllowedOverRoaming(false);
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, fileName);

		// 把下载请求交给系统的下载服务，保存返回的下载ID
		lastDownloadId = dowanloadmanager.enqueue(request);
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// 设置下载监听
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			// A broadcast without an ID yields -1, and the comparison below ignores completions of
			// other downloads.
			long myDownloadReference = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			if (myDownloadReference == lastDownloadId) {
				// Rebuilds the path given to setDestinationInExternalPublicDir in init.
				String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
						.getPath()
						+ File.separator + fileName;
				if (isSignedAsThisApp(context, apkPath)) {
					install(context, apkPath);
				} else {
					Log.v("tag", "APK package or signature mismatch");
				}
			}
		}
	};

	/**
	 * 校验下载的安装包与当前应用的包名和签名一致
	 */
	private static boolean isSignedAsThisApp(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filePath,
				PackageManager.GET_SIGNATURES);
		// Fails when the file cannot be parsed as a package or names a different package.
		if (archive == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Both signature arrays must exist, the downloaded one must be non-empty, and they
			// must match element by element in the same order.
			return own.signatures != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装应用
	 */
	public static boolean install(Context context, String filePath) {
		boolean flag = false;

		Intent i = new Intent(Intent.ACTION_VIEW);

		File file = new File(filePath);

		// Only a non-empty regular file is opened; otherwise nothing starts and false is returned.
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed because the context here may belong to the service or the
			// receiver rather than an activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			flag = true;
		}

		return flag;
	}

	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();

		query.setFilterById(lastDownloadId);

		Cursor c = dowanloadmanager.query(query);

		// An empty result means the ID is unknown, so nothing is logged.
		if (c != null && c.moveToFirst()) {

			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));

			int columnTitle = c.getColumnIndex(DownloadManager.COLUMN_TITLE);

			int columnSize = c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

			int columnDownload = c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

			String title = c.getString(columnTitle);

			int fileSize = c.getInt(columnSize);

			int bytesDL = c.getInt(columnDownload);

			StringBuilder sb = new StringBuilder();

			sb.append(title).append("\n");

			sb.append("Downloaded ").append(bytesDL).append(" / ")
					.append(fileSize);

			Log.d("tag", sb.toString());

			switch (status) {

			case DownloadManager.STATUS_FAILED:
				Log.v("tag", "STATUS_FAILED");
				// A failed download is removed from the manager.
				dowanloadmanager.remove(lastDownloadId);
				break;

			// Paused and pending have no break, so a paused download logs all three of these
			// states and a pending one logs the last two.
			case DownloadManager.STATUS_PAUSED:
				Log.v("tag", "STATUS_PAUSED");

			case DownloadManager.STATUS_PENDING:
				Log.v("tag", "STATUS_PENDING");

			case DownloadManager.STATUS_RUNNING:
				Log.v("tag", "STATUS_RUNNING");
				break;

			case DownloadManager.STATUS_SUCCESSFUL:
				Log.v("tag", "下载成功");
				break;
			}

		}
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		/**
		 * Runs on the thread of the Handler given to the constructor.
		 */
		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}
	}

}
