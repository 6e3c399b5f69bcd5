/*
 * Stand-in for the Tencent WeChat SDK: makes the IWXAPI. The handle answers as on a phone without
 * WeChat installed: registering and sending fail, and the supported API level is 0.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	/**
	 * All three arguments are ignored here; the SDK's handle uses them.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
