/*
 * Serializable holder of two string lists, pass and dispass, each null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;
import java.util.List;

/**
 * 桥隧查询实体类
 */
public class QscxBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 可通行 */
	private List<String> pass;
	/** 不可通行 */
	private List<String> dispass;

	/**
	 * Returns the stored list itself, so changes a caller makes to it show in this object.
	 */
	public List<String> getPass() {
		return pass;
	}

	public void setPass(List<String> pass) {
		this.pass = pass;
	}

	public List<String> getDispass() {
		return dispass;
	}

	public void setDispass(List<String> dispass) {
		this.dispass = dispass;
	}
}
