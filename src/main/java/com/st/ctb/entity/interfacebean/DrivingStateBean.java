/*
 * Serializable holder of three strings, state, date and message, with plain accessors; each is
 * null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 代驾状态实体类
 */
public class DrivingStateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 状态 0为司机已接单 */
	private String state;
	/** 时间 */
	private String date;
	/** 状态描述 */
	private String message;

	/**
	 * The state is a String, so test it with "0".equals(getState()) rather than a numeric
	 * comparison; a null state then simply fails the test.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
