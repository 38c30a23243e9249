/*
 * Serializable data holder for one coupon, with plain getters and setters. couponId and
 * specialPrice are primitives that default to 0 when unset, while createDate, expriedDate and
 * state are boxed and read as null; startDate and endDate stay strings and are never parsed here.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 抵扣券实体类
 */
public class CouponBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 抵扣券主键 */
	private long couponId;
	/** 券码 */
	private String couponCode;
	/** 活动名称 */
	private String planName;
	/** 开始时间 */
	private String startDate;
	/** 结束时间 */
	private String endDate;
	/** 抵扣金额 */
	private int specialPrice;
	/** 领取时间 */
	private Long createDate;
	/** 过期时间 */
	private Long expriedDate;
	/** 状态 0未使用 1已使用 2已过期 */
	private Integer state;

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(int specialPrice) {
		this.specialPrice = specialPrice;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	/**
	 * A Long timestamp, unlike the String endDate; nothing here keeps the two consistent.
	 */
	public Long getExpriedDate() {
		return expriedDate;
	}

	public void setExpriedDate(Long expriedDate) {
		this.expriedDate = expriedDate;
	}

	/**
	 * Returned as stored: nothing limits it to 0, 1 or 2, and an unset state is null, so
	 * null-check it before switching on it.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
