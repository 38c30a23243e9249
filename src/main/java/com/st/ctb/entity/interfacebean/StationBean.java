/*
 * Serializable description of a service station. It holds its name, city and district ids,
 * address, phone, coordinates, opening hours for weekdays, Saturday and Sunday, several Long check
 * values, a validity state and a type string. It also carries display data: the distance from the
 * locating point, a logo, a star count and the int values nsje and djje. Boxed fields read as null
 * when absent; the int fields default to 0.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

public class StationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 流水号 **/
	private Long statId;
	/** 据点名称 **/
	private String storefName;
	/** 城市 */
	private String cityId;
	/** 区县 */
	private String areaId;
	/** 据点地址 */
	private String storeAddr;
	/** 据点电话 */
	private String linkNbr;
	/** 经度 */
	private Double longitude;
	/** 纬度 */
	private Double latitude;
	/** 营业时间 */
	private String busDate;
	/** 安检线有效期*/
	private Long safechkLines;
	/** 周检线检验线*/
	private Long roundchkLines;
	/** 安检截图*/
	private Long safechkFourd;
	/** 年检截图*/
	private Long roundchkFourd;
	/** 周六营业时间*/
	private String satWork;
	/** 周日营业时间*/
	private String sunWork;
	/** 有效*/
	private Long state;
	/** 机构类型*/
	private String driveType;
	/**
	 * 初始化定位点与目标点之间的距离
	 */
	private int distance;
	/**
	 * 据点logo
	 */
	private String storeLogo;

	/**
	 * 据点星级
	 */
	private int starnum;

	/**
	 * Primitive int, so it reads 0 when never set, like djje below.
	 */
	private int nsje;
	
	private int djje;

	/**
	 * 据点流水号 *
	 */
	public Long getStatId() {
		// Boxed key; null for a station not yet stored.
		return statId;
	}

	/**
	 * 据点流水号 *
	 */
	public void setStatId(Long statId) {
		this.statId = statId;
	}

	/**
	 * 据点名称 *
	 */
	public String getStorefName() {
		return storefName;
	}

	/**
	 * 据点名称 *
	 */
	public void setStorefName(String storefName) {
		this.storefName = storefName;
	}

	/**
	 * 城市 *
	 */
	public String getCityId() {
		return cityId;
	}

	/**
	 * 城市 *
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	/**
	 * 区县 *
	 */
	public String getAreaId() {
		return areaId;
	}

	/**
	 * 区县 *
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * 据点地址 *
	 */
	public String getStoreAddr() {
		return storeAddr;
	}

	/**
	 * 据点地址 *
	 */
	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}

	/**
	 * 据点电话 *
	 */
	public String getLinkNbr() {
		return linkNbr;
	}

	/**
	 * 据点电话 *
	 */
	public void setLinkNbr(String linkNbr) {
		this.linkNbr = linkNbr;
	}

	/**
	 * 经度 *
	 */
	public Double getLongitude() {
		// Boxed coordinate; null when unknown, so check it before any distance calculation.
		return longitude;
	}

	/**
	 * 经度 *
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * 纬度 *
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * 纬度 *
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 营业时间 *
	 */
	public String getBusDate() {
		return busDate;
	}

	/**
	 * 营业时间 *
	 */
	public void setBusDate(String busDate) {
		this.busDate = busDate;
	}

	/**
	 * 安检线有效期 *
	 */
	public Long getSafechkLines() {
		// Boxed Long value; null when the source omitted it.
		return safechkLines;
	}

	/**
	 * 安检线有效期 *
	 */
	public void setSafechkLines(Long safechkLines) {
		this.safechkLines = safechkLines;
	}

	/**
	 * 周检线检验线 *
	 */
	public Long getRoundchkLines() {
		return roundchkLines;
	}

	/**
	 * 周检线检验线 *
	 */
	public void setRoundchkLines(Long roundchkLines) {
		this.roundchkLines = roundchkLines;
	}

	/**
	 * Boxed Long passed through unchanged; null when absent.
	 */
	public Long getSafechkFourd() {
		return safechkFourd;
	}

	public void setSafechkFourd(Long safechkFourd) {
		this.safechkFourd = safechkFourd;
	}

	public Long getRoundchkFourd() {
		return roundchkFourd;
	}

	public void setRoundchkFourd(Long roundchkFourd) {
		this.roundchkFourd = roundchkFourd;
	}

	/**
	 * 周六营业时间 *
	 */
	public String getSatWork() {
		return satWork;
	}

	/**
	 * 周六营业时间 *
	 */
	public void setSatWork(String satWork) {
		this.satWork = satWork;
	}

	/**
	 * 周日营业时间 *
	 */
	public String getSunWork() {
		return sunWork;
	}

	/**
	 * 周日营业时间 *
	 */
	public void setSunWork(String sunWork) {
		this.sunWork = sunWork;
	}

	/**
	 * 据点有效状态 *
	 */
	public Long getState() {
		// Returns the state as a boxed Long; a missing state is null, not 0.
		return state;
	}

	/**
	 * 据点有效状态 *
	 */
	public void setState(Long state) {
		this.state = state;
	}

	/**
	 * 定位点与目标点之间的距离 *
	 */
	public int getDistance() {
		// Primitive int, so an unset distance reads 0, the same as a station exactly at the
		// locating point.
		return distance;
	}

	/**
	 * 定位点与目标点之间的距离 *
	 */
	public void setDistance(int distance) {
		// Whole units only; any fractional distance must be rounded before it is stored.
		this.distance = distance;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public int getStarnum() {
		// Defaults to 0 when never set; nothing limits the range.
		return starnum;
	}

	public void setStarnum(int starnum) {
		this.starnum = starnum;
	}

	public int getNsje() {
		// Returned as stored; 0 when never set.
		return nsje;
	}

	public void setNsje(int nsje) {
		this.nsje = nsje;
	}

	public int getDjje() {
		return djje;
	}

	public void setDjje(int djje) {
		this.djje = djje;
	}

	public String getDriveType() {
		// Returns the raw type string; no check is made on which values are allowed.
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	
}
