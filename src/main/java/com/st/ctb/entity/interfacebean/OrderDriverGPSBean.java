/*
 * Serializable GPS fix for an order's driver: longitude, latitude, an accuracy value and a
 * creation time, with plain accessors.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;
import java.util.Date;

public class OrderDriverGPSBean implements Serializable {

	
	/**
	 * A fixed serialVersionUID lets serialized instances be read back while the fields stay
	 * compatible; changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = -8832533824229570685L;
	
	private Long orderDrvgId;
	/** 经度 **/
	private Double longitude;
	/** 纬度 **/
	private Double latitude;
	/** 精度 **/
	private Long accArea;
	/** 创建时间 **/
	private Date createDate;
	/**获取id**/
	public Long getOrderDrvgId() {
		return orderDrvgId;
	}
	/*设置id**/
	public void setOrderDrvgId(Long orderDrvgId) {
		this.orderDrvgId = orderDrvgId;
	}
	/**获取经度**/
	public Double getLongitude() {
		// Boxed Double, so an unset coordinate reads as null, not 0.0.
		return longitude;
	}
	/*设置经度**/
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	/**获取纬度**/
	public Double getLatitude() {
		return latitude;
	}
	/**设置纬度**/
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	/**获取精度**/
	public Long getAccArea() {
		return accArea;
	}
	/**设置精度**/
	public void setAccArea(Long accArea) {
		this.accArea = accArea;
	}
	/**获取时时间**/
	public Date getCreateDate() {
		// Returns the stored Date itself, so mutating it outside also changes this bean.
		return createDate;
	}
	/**设置时时间**/
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	
	 
	
}
