/*
 * Stand-in for the Tencent WeChat SDK: the message carried by a SendMessageToWX request.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** The content of a message (text, image, ...). */
	public interface IMediaObject {
	}

	public String description;
	public IMediaObject mediaObject;
}
