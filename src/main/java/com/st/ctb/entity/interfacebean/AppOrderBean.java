/*
 * Serializable data holder for one order, with a plain getter and setter per field and no
 * validation. Every field is a boxed type or a String, so each reads as null until it is set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 预约订单实体类
 */
public class AppOrderBean implements Serializable {

	/**
	 * An explicit serialVersionUID stops Java serialization from rejecting stored instances after
	 * compatible field changes; change it only when old serialized forms must be refused.
	 */
	private static final long serialVersionUID = 1L;
	/** 订单主键 */
	private Long orderId;
	/** 订单流水号 */
	private String orderSeq;
	/** 据点流水号 */
	private Long storeId;
	/** 据点名称 */
	private String storefName;
	/** 据点logo */
	private String storeLogo;
	/** 据点经度 */
	private Double longitude;
	/** 据点纬度 */
	private Double latitude;
	/** 车牌号 */
	private String carNum;
	/** 预约日期 */
	private String appointmentDate;
	/** 联系人 */
	private String lxr;
	/** 订单状态 1-8 */
	private Integer orderState;
	/** 订单类型 2为代驾 */
	private Integer orderType;
	/** 使用的抵扣券 */
	private Long couponId;
	/** 抵扣券名称 */
	private String couponName;
	/** 抵扣金额 */
	private Integer specialPrice;
	/** 代驾司机 */
	private Long orderDrvId;

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}

	public String getStorefName() {
		return storefName;
	}

	public void setStorefName(String storefName) {
		this.storefName = storefName;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	/**
	 * Double rather than double, so a missing coordinate is null, and unboxing it for map use
	 * throws NullPointerException.
	 */
	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getLxr() {
		return lxr;
	}

	public void setLxr(String lxr) {
		this.lxr = lxr;
	}

	/**
	 * Returned as stored; nothing here checks that the value lies in 1 to 8.
	 */
	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	/**
	 * Null when unset, so test for 2 with Integer.valueOf(2).equals(getOrderType()) or null-check
	 * before unboxing, otherwise a missing type throws NullPointerException.
	 */
	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Long getCouponId() {
		return couponId;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	/**
	 * Null when no discount was set, unlike CouponBean, whose specialPrice is a primitive int that
	 * defaults to 0.
	 */
	public Integer getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(Integer specialPrice) {
		this.specialPrice = specialPrice;
	}

	public Long getOrderDrvId() {
		return orderDrvId;
	}

	public void setOrderDrvId(Long orderDrvId) {
		this.orderDrvId = orderDrvId;
	}
}
