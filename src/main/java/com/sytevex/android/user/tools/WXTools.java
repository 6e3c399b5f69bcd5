/*
 * Shares plain text through the WeChat SDK. regist must run first to create and register the API
 * object. sendRequest then sends the text to a chat (TO_ONE) or the timeline (TO_TIMELINE) and
 * returns a message for the user.
 */
package com.sytevex.android.user.tools;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXTools {

	private static IWXAPI api;

	public static int TO_ONE = SendMessageToWX.Req.WXSceneSession;
	public static int TO_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void regist(Context context) {
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 发送请求
	 * 
	 * @param message
	 * @param mode
	 */
	public static String sendRequest(String message, int mode) {
		if (api != null) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = message;
			WXMediaMessage msg = new WXMediaMessage();
			msg.description = message;
			msg.mediaObject = textObj;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels the request, so a later response can be
			// matched to it.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;

			// Timeline sharing needs an installed WeChat whose supported API level is at least
			// this value; otherwise nothing is sent.
			if (mode == TO_TIMELINE
					&& api.getWXAppSupportAPI() < 0x21020001) {
				return "微信请升级到4.2以上版本";
			} else {
				req.scene = mode;
				api.sendReq(req);
				return "发送成功";
			}
		}
		return "发送失败";
	}

}
