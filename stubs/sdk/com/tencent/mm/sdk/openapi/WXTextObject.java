/*
 * Stand-in for the WeChat open SDK's WXTextObject: the text a share message carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
