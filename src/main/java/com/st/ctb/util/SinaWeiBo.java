/*
 * Wraps the Weibo share SDK for one activity: the constructor creates and registers the share API
 * and an SSO handler with the app key, sendMultiMessage sends a text-only message, and the
 * client's reply goes through handleWeiboResponse into onResponse, which shows one toast per
 * result code. authCallBack forwards activity results to the SSO handler.
 */
package com.st.ctb.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博分享
 */
public class SinaWeiBo implements IWeiboHandler.Response {
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private Activity mContext;
	private IWeiboShareAPI mWeiboShareAPI;
	private SsoHandler mSsoHandler;

	public SinaWeiBo(Activity activity) {
		mContext = activity;
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
		// The app is registered here, so the API is registered before sendMultiMessage uses it.
		mWeiboShareAPI.registerApp();
		mSsoHandler = new SsoHandler(activity, APP_KEY);
	}

	/** 分享文字到微博 */
	public void sendMultiMessage(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;

		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as this request's transaction identifier.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		mWeiboShareAPI.sendRequest(mContext, request);
	}

	/** 授权结果，在Activity的onActivityResult中调用 */
	public void authCallBack(int requestCode, int resultCode, Intent data) {
		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/** 微博客户端返回的分享结果，在Activity的onNewIntent中调用 */
	public void handleWeiboResponse(Intent intent) {
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Success and cancel have fixed messages; any other code shows the SDK's error message.
		switch (response.errCode) {
		case BaseResponse.ERR_OK:
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case BaseResponse.ERR_CANCEL:
			Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(mContext, "分享失败：" + response.errMsg, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
