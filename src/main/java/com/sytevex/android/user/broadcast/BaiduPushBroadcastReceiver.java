/*
 * Receives Baidu push callbacks. On a successful bind it sends the push user and channel ids with
 * the stored sid and uid through ConfigNetwork.lockDevice, and the reply, delivered back to this
 * receiver as listener, sets the static isBind flag. A clicked notification opens a web page
 * described by its custom JSON content, or the main work screen when there is none. Tag,
 * plain-message and unbind callbacks do nothing.
 */
package com.sytevex.android.user.broadcast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.sytevex.android.user.activity.WebViewActivity;
import com.sytevex.android.user.activity.WorkMainActivity;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.network.ConfigNetwork;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaiduPushBroadcastReceiver extends PushMessageReceiver implements NetworkMapsResponseListener{
	
	/**
	 * Set true when lockDevice returns a response map and false when it reports an error; being
	 * static, it is shared by every receiver instance and stays false until the first reply.
	 */
	public static boolean isBind = false;
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// The device is registered only when the bind succeeded and both a stored uid and a stored
		// sid are non-empty.
		if (errorCode == 0 && !SharedPreferenceTools.getUid().equals("") && !SharedPreferenceTools.getSid().equals("")){
			ConfigNetwork.lockDevice(SharedPreferenceTools.getSid(), SharedPreferenceTools.getUid(), userId, channelId, this);
		}
	}
	@Override
	public void onDelTags(Context context, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {}
	@Override
	public void onListTags(Context context, int arg1, List<String> arg2,
			String arg3) {}
	@Override
	public void onMessage(Context context, String title, String description) {}
	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContent) {
		isAppRunning(context);
	}
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) {
		Intent startIntent = null;
		// Content that is present but not a JSON object holding detail_url and title falls back to
		// a fixed page and title, because the cast or getString throws into the catch.
		if (customContent != null && !customContent.equals("")){
			startIntent = new Intent(context, WebViewActivity.class);
			try{
				JSONTokener jsonTokener = new JSONTokener(customContent);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				startIntent.putExtra("url", jsonObject.getString("detail_url"));
				startIntent.putExtra("title", jsonObject.getString("title"));
			}catch(Exception e){
				startIntent.putExtra("url", "http://www.dinner-booking.example");
				startIntent.putExtra("title", "餐厅预订");
			}
		} else {
			startIntent = new Intent(context, WorkMainActivity.class);
		}
		// NEW_TASK is needed because the start comes from a receiver context rather than an
		// activity; SINGLE_TOP reuses the target if it is already on top.
		startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(startIntent);
	}
	@Override
	public void onSetTags(Context context, int arg1, List<String> arg2,
			List<String> arg3, String arg4) {}
	@Override
	public void onUnbind(Context context, int arg1, String arg2) {}
	@Override
	public void getMapsResponse(String from, Map<String, String> map) {
		isBind = true;
	}
	@Override
	public void getErrorMessage(String from, String message) {
		isBind = false;
	}
	
	private boolean isAppRunning(Context context){
		// Scans up to 100 running tasks for one whose top or base activity belongs to the app's
		// package.
		List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
		boolean isAppRunning = false;
		final String MY_PKG_NAME = "com.sytevex.android.user";
		for (ActivityManager.RunningTaskInfo info : list){
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)){
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
}
