/*
 * Shares a title, summary and target link to QQ friends through the Tencent SDK, adding the app
 * name from resources. callBack forwards activity results to the SDK, which then calls the
 * listener to toast completion, error or cancel; destory releases the SDK's resources.
 */
package com.st.ctb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.st.ctb.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ好友分享
 */
public class TenecntQQShare {
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private Activity mContext;
	private Tencent mTencent;

	public TenecntQQShare(Activity activity) {
		mContext = activity;
		// The Tencent instance gets the application context, while the activity is kept for
		// starting the share and showing toasts.
		mTencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
	}

	/** 分享图文消息到QQ好友 */
	public void shareMsgToQQ(String title, String summary, String url) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mContext.getString(R.string.app_name));
		mTencent.shareToQQ(mContext, params, shareListener);
	}

	/** QQ返回的分享结果，在Activity的onActivityResult中调用 */
	public void callBack(int requestCode, int resultCode, Intent data) {
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	public void destory() {
		mTencent.releaseResource();
	}

	/**
	 * Field initializers run before the constructor body, so mContext is still null here, but the
	 * listener reads it only when a callback fires.
	 */
	private IUiListener shareListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(mContext, "分享失败：" + e.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
		}
	};
}
