/*
 * Stand-in for the Weibo share SDK's WeiboMultiMessage: the message a share request carries
 * (text only here).
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
}
