/*
 * Serializable data object for one driver. It holds the record key, driver id and name, picture
 * path, years of driving, contact phone, city and district ids, and licence number, each read and
 * written through a plain getter and setter with no validation.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

// 员工对象
public class DriverBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 主键 **/
	private Long orderDrvId;
	/** 代驾人员id **/
	private Long replacerId;
	/** 代驾人名字**/
	private String replacerName;
	/** 图片路径**/
	private String replacerPic;
	// 代驾人年限**/
	private Long driveYear;
	// 联系手机**/
	private String linkPhone;
	/** 城市 */
	private String cityId;
	
	/**区县*/
	private String areaId;
    /**驾驶证号码**/
	private String drivCertNum;


	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	/**
	 * Returns the boxed key as stored; it is null until set.
	 */
	public Long getOrderDrvId() {
		return orderDrvId;
	}

	public void setOrderDrvId(Long orderDrvId) {
		this.orderDrvId = orderDrvId;
	}

	public Long getReplacerId() {
		return replacerId;
	}

	public void setReplacerId(Long replacerId) {
		this.replacerId = replacerId;
	}

	public String getReplacerName() {
		return replacerName;
	}

	public void setReplacerName(String replacerName) {
		this.replacerName = replacerName;
	}

	public String getReplacerPic() {
		return replacerPic;
	}

	public void setReplacerPic(String replacerPic) {
		this.replacerPic = replacerPic;
	}

	/**
	 * Boxed Long: null when the source omitted it, so unboxing it straight into a long throws
	 * NullPointerException.
	 */
	public Long getDriveYear() {
		return driveYear;
	}

	public void setDriveYear(Long driveYear) {
		this.driveYear = driveYear;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getDrivCertNum() {
		return drivCertNum;
	}

	/**
	 * Stored as given; no format check is made on the licence number.
	 */
	public void setDrivCertNum(String drivCertNum) {
		this.drivCertNum = drivCertNum;
	}
	
	
}
