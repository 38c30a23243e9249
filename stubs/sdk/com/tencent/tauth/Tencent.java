/*
 * Stand-in for the QQ connect SDK's Tencent. No QQ client exists here: shareToQQ keeps the
 * share Bundle and the listener (a static getter gives the last Bundle); the QQ
 * client's answer comes back as an activity result with REQUEST_SHARE_TO_QQ, which
 * onActivityResult hands to that listener (RESULT_OK: onComplete with the result's extras,
 * RESULT_CANCELED: onCancel, anything else: onError). releaseResource drops the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	public static final int REQUEST_SHARE_TO_QQ = 5101;

	private static Bundle lastShareParams;

	private IUiListener pendingListener;

	private Tencent() {
	}

	public static synchronized Tencent createInstance(String id, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		synchronized (Tencent.class) {
			lastShareParams = params;
		}
		pendingListener = listener;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SHARE_TO_QQ || pendingListener == null) {
			return false;
		}
		IUiListener listener = pendingListener;
		pendingListener = null;
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data == null ? null : data.getExtras());
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError("share failed"));
		}
		return true;
	}

	public void releaseResource() {
		pendingListener = null;
	}

	public static synchronized Bundle getLastShareParams() {
		return lastShareParams;
	}
}
