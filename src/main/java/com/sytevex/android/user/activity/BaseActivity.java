/*
 * Base for the app's activities, adding Toast_short and Toast_long helpers that show a message for
 * the short or long toast duration.
 */
package com.sytevex.android.user.activity;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {


	/**
	 * 短暂提示
	 * @param toastInfo 提示的信息
	 */
	public void Toast_short(String toastInfo) {
		Toast.makeText(this, toastInfo, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长久提示
	 * @param toastInfo 提示的信息
	 */
	public void Toast_long(String toastInfo) {
		Toast.makeText(this, toastInfo, Toast.LENGTH_LONG).show();
	}
}
