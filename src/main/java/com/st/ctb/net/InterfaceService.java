/*
 * Sends requests through AQuery. execute posts the callback's own params, and executeFileUpload
 * adds files to the given params; both first flatten the MultiValueMap through toMap.
 */
package com.st.ctb.net;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.MultiValueMap;

import android.content.Context;

import com.androidquery.AQuery;

/**
 * 接口调用服务：以表单方式提交参数，上传文件时以 multipart 方式提交
 */
public class InterfaceService {

	private Context mContext;

	public InterfaceService(Context context) {
		this.mContext = context;
	}

	/**
	 * 提交回调中的参数
	 */
	public void execute(String url, InterfaceCallback<String> callback) {
		new AQuery(mContext).ajax(url, toMap(callback.getParams()), String.class, callback);
	}

	/**
	 * 提交参数及文件，文件参数名为 file
	 */
	public void executeFileUpload(String url, MultiValueMap<String, Object> params, File[] files,
			InterfaceCallback<String> callback) {
		Map<String, Object> map = toMap(params);
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// The first file is keyed file and later ones file1, file2 and so on; for example
				// three files give file, file1 and file2, and these overwrite any param with the
				// same name.
				map.put(i == 0 ? "file" : "file" + i, files[i]);
			}
		}
		new AQuery(mContext).ajax(url, map, String.class, callback);
	}

	private Map<String, Object> toMap(MultiValueMap<String, Object> params) {
		if (params == null) {
			return null;
		}
		// toSingleValueMap keeps only the first value for each key, so the later values of a
		// repeated key are dropped.
		return new HashMap<String, Object>(params.toSingleValueMap());
	}
}
