/*
 * Stand-in for the Weibo SDK's SsoHandler, which finishes a sign-in through the Weibo client
 * from the activity result. No Weibo client exists here, so the result handed to it is dropped.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	public SsoHandler(Activity activity, String appKey) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
