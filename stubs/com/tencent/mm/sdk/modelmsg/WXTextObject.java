/*
 * Stand-in for the Tencent WeChat SDK: the text content of a message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}
