/*
 * Stand-in for the Weibo share SDK's BaseResponse: the outcome of a share request as the
 * Weibo client reports it back (error code, message).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public static final int ERR_OK = 0;
	public static final int ERR_CANCEL = 1;
	public static final int ERR_FAIL = 2;

	public int errCode;
	public String errMsg;
}
