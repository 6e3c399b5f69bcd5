/*
 * Stand-in for the Tencent WeChat SDK: the base type of the requests the app sends to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** The caller's tag for this request. */
	public String transaction;
}
