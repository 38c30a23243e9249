/*
 * Stand-in for the Weibo share SDK's IWeiboHandler: Response receives the outcome of a share
 * request from IWeiboShareAPI.handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
