/*
 * Stand-in for the Baidu push SDK: starting the push service. startWork binds at once, as the
 * service does when it is reachable: it sends the app (only this package) the bind broadcast that
 * PushMessageReceiver turns into onBind. The user id and channel id are made once per install and
 * kept in the app's SharedPreferences file PREFS_NAME; the app id is derived from the API key and
 * the request id is new for each call.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {

	private static final String PREFS_NAME = "baidu_pushservice_stand_in";
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * loginType is not read here, and the bind always reports error code 0, while the real service
	 * reports a failed bind with a nonzero code.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String userId = prefs.getString(KEY_USER_ID, null);
		String channelId = prefs.getString(KEY_CHANNEL_ID, null);
		if (userId == null || channelId == null) {
			userId = newId();
			channelId = newId();
			prefs.edit().putString(KEY_USER_ID, userId).putString(KEY_CHANNEL_ID, channelId).commit();
		}
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, String.valueOf(apiKey.hashCode() & 0x7fffffff));
		intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, userId);
		intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
		intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, newId());
		context.sendBroadcast(intent);
	}

	/** A positive random number in decimal. */
	private static String newId() {
		return String.valueOf(random.nextLong() & Long.MAX_VALUE);
	}
}
