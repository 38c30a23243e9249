/*
 * Generic serializable wrapper that pairs an int code and a message with a payload of type T; the
 * payload must itself be serializable for the whole object to serialize.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 接口返回结果实体类 {code, message, result}
 */
public class ResultInfo<T> implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 返回码 1为成功 */
	private int code;
	/** 返回信息 */
	private String message;
	/** 返回数据 */
	private T result;

	/**
	 * Primitive, so the code is 0 when never set, which is not the success value 1.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
