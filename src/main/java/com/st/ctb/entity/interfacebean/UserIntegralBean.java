/*
 * Serializable record of one integral entry: an Integer amount, a remark and a createDate kept as
 * a string, each null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 用户积分记录实体类
 */
public class UserIntegralBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 积分 */
	private Integer integral;
	/** 说明 */
	private String remark;
	/** 时间 */
	private String createDate;

	/**
	 * Null when unset; nothing here says whether the amount may be negative.
	 */
	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
