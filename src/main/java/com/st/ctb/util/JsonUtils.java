/*
 * Parses a JSON string into an object of the given reflective Type, using a new Gson instance per
 * call.
 */
package com.st.ctb.util;

import java.lang.reflect.Type;

import com.google.gson.Gson;

/**
 * JSON转换工具类
 */
public class JsonUtils {

	/**
	 * 将JSON字符串转为指定类型的对象
	 */
	public static <T> T json2Model(String json, Type type) {
		return new Gson().fromJson(json, type);
	}
}
