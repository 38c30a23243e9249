/*
 * Stand-in for the Weibo share SDK's IWeiboShareAPI: the handle the app registers with, sends
 * share requests through and hands the Weibo client's answer (a new intent) to. Made by
 * WeiboShareSDK, which keeps what it is told.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
