/*
 * AjaxCallback subclass that carries the request parameters with the callback, so
 * InterfaceService.execute can read them through getParams() when it sends the request; the
 * two-argument constructor leaves params null.
 */
package com.st.ctb.net;

import org.springframework.util.MultiValueMap;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;

/**
 * 接口回调：带上请求参数，结果在 callback(url, json, status) 中交给调用者处理
 */
public class InterfaceCallback<T> extends AjaxCallback<T> {

	private Context mContext;
	/** 请求参数 */
	private MultiValueMap<String, Object> params;
	/** 发起请求的界面 */
	private Class<?> fromClass;

	public InterfaceCallback(Context context, MultiValueMap<String, Object> params, Class<?> fromClass) {
		this.mContext = context;
		this.params = params;
		this.fromClass = fromClass;
	}

	public InterfaceCallback(Context context, Class<?> fromClass) {
		this(context, null, fromClass);
	}

	public MultiValueMap<String, Object> getParams() {
		return params;
	}
}
