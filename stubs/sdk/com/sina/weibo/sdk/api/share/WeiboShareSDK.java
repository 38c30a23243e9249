/*
 * Stand-in for the Weibo share SDK's WeiboShareSDK factory. No Weibo client exists here: the
 * handle it makes keeps the last request handed to it (static getter). An answer comes back as
 * an intent carrying EXTRA_ERR_CODE (a BaseResponse code) and EXTRA_ERR_MSG; handleWeiboResponse
 * turns such an intent into a BaseResponse for the handler and ignores intents without the code.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	public static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";

	private static SendMultiMessageToWeiboRequest lastRequest;

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				synchronized (WeiboShareSDK.class) {
					lastRequest = request;
				}
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResponse.ERR_FAIL);
				response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
				handler.onResponse(response);
				return true;
			}
		};
	}

	public static synchronized SendMultiMessageToWeiboRequest getLastRequest() {
		return lastRequest;
	}
}
