/*
 * Keeps one static RequestQueue. A further init call builds a new queue and the field then refers
 * to that one, and getRequestQueue fails fast until init has run.
 */
package com.sytevex.android.user.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue. BaseApplication calls init once in onCreate; the
 * network classes then add their requests to getRequestQueue().
 */
public class RequestManager {

	/**
	 * Static, so it lasts as long as the process and is shared by every caller.
	 */
	private static RequestQueue mRequestQueue = null;

	/**
	 * 创建唯一的请求队列
	 */
	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * 取得请求队列；init未调用时抛出IllegalStateException
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestManager.init has not been called");
		}
		return mRequestQueue;
	}
}
