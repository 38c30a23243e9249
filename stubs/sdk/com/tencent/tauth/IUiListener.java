/*
 * Stand-in for the QQ connect SDK's IUiListener: told how a request handed to Tencent ended.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
