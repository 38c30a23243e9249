/*
 * Stand-in for the Weibo share SDK's SendMultiMessageToWeiboRequest: the share request
 * (transaction id and message) the app hands to IWeiboShareAPI.sendRequest.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
