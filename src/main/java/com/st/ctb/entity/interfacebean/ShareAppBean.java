/*
 * Serializable data holder for one share activity: id, title, picture, two stock counts, and start
 * and end dates kept as strings, each behind a plain getter and setter. Every field is boxed or a
 * String, so each reads as null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 好友助力活动实体类
 */
public class ShareAppBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 活动主键 */
	private Long shareappId;
	/** 活动标题 */
	private String shareName;
	/** 活动图片 */
	private String picture;
	/** 总数量 */
	private Integer stocknum;
	/** 剩余数量 */
	private Integer joinStocknum;
	/** 开始时间 */
	private String startDate;
	/** 结束时间 */
	private String endDate;

	public Long getShareappId() {
		return shareappId;
	}

	public void setShareappId(Long shareappId) {
		this.shareappId = shareappId;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Integer getStocknum() {
		return stocknum;
	}

	public void setStocknum(Integer stocknum) {
		this.stocknum = stocknum;
	}

	/**
	 * Nothing here relates joinStocknum to stocknum; a caller computing from both must null-check
	 * each one before unboxing.
	 */
	public Integer getJoinStocknum() {
		return joinStocknum;
	}

	public void setJoinStocknum(Integer joinStocknum) {
		this.joinStocknum = joinStocknum;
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
}
