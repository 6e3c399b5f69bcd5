/*
 * Stand-in for the Tencent WeChat SDK: the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** The API level of the installed WeChat, 0 when there is none. */
	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);
}
