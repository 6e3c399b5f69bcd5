/*
 * Stand-in for the Baidu push SDK: the app's receiver of push-service broadcasts. onReceive turns
 * the bind broadcast that PushManager.startWork sends into onBind, and the notification-click
 * broadcast into onNotificationClicked. The action and extra names below are this stand-in's own;
 * tests send the click broadcast with them.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	/** Answers of the push service to the app's calls (startWork sends the bind answer). */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	/** The user tapped a push notification. */
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	/** ACTION_RECEIVE: the call answered, e.g. METHOD_BIND. */
	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "bind";
	/** ACTION_RECEIVE: int, 0 = success. */
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";

	/** ACTION_NOTIFICATION_CLICK: the notification's title, description and custom content. */
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_DESCRIPTION = "notification_description";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	/**
	 * Only the bind answer and notification clicks are dispatched here; the real SDK receiver also
	 * calls onUnbind, the tag callbacks, onMessage and onNotificationArrived, which this stub
	 * never reaches.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_RECEIVE.equals(action)) {
			if (METHOD_BIND.equals(intent.getStringExtra(EXTRA_METHOD))) {
				onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
						intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), intent.getStringExtra(EXTRA_REQUEST_ID));
			}
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(EXTRA_NOTIFICATION_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContent);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContent);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContent);
}
