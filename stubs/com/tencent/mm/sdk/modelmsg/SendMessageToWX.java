/*
 * Stand-in for the Tencent WeChat SDK: the "send a message to WeChat" request and its scenes.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		/** Send to one chat. */
		public static final int WXSceneSession = 0;
		/** Post to the timeline (moments). */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
