/*
 * Stand-in for the push service SDK's PushConstants: the login type the app hands to
 * PushManager.startWork. No push service can be reached here.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	/** Log in to the push service with the application's api key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
