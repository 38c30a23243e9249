/*
 * Stand-in for the WeChat open SDK's WXMediaMessage: the message a share request carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String description;

	/** What a message carries (text here). */
	public interface IMediaObject {
	}
}
