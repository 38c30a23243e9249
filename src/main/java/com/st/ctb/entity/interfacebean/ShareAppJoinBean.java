/*
 * Serializable record of one user joining a shared group. It holds the group result id, the
 * group's name and description, start, end and creation dates as strings, the joining user's id
 * and name, a picture string, and two Integer counters, responsenum and sharenum. All fields pass
 * through plain accessors with no checks.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

public class ShareAppJoinBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Key of this join record; null until set.
	 */
	private Long joinshareId;
	/**团结果主键id**/
	private Long shareappId;
	/**团标题名字**/
	private String shareName;
	/**开始时间**/
	private String startDate;
	/**结束时间**/
	private String endDate;
	/**描述**/
	private String shareDes;
	/**参团人用户ID**/
	private String joinUserid;
	/**参团人用户名字**/
	private String joinUsername;
	/**创建时间**/
	private String createDate;
    /** 是否助力**/
	private Integer responsenum;
    /**是否参团*/
	private Integer sharenum;
	/** 配置文件描述*/
	private String picture;
	
	public String getJoinUsername() {
		return joinUsername;
	}
	public void setJoinUsername(String joinUsername) {
		this.joinUsername = joinUsername;
	}
	public String getPicture() {
		// Returns the raw string as received; nothing here checks whether it is a path or a URL.
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public Long getJoinshareId() {
		return joinshareId;
	}
	public void setJoinshareId(Long joinshareId) {
		this.joinshareId = joinshareId;
	}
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
	/**
	 * Dates here are plain strings, so ordering or comparing them depends on the format the sender
	 * used.
	 */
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
	public String getShareDes() {
		return shareDes;
	}
	public void setShareDes(String shareDes) {
		this.shareDes = shareDes;
	}
	public String getJoinUserid() {
		return joinUserid;
	}
	public void setJoinUserid(String joinUserid) {
		this.joinUserid = joinUserid;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public Integer getSharenum() {
		// Boxed Integer; null when absent, so compare with equals or null-check before unboxing.
		return sharenum;
	}
	public void setSharenum(Integer sharenum) {
		this.sharenum = sharenum;
	}
	public Integer getResponsenum() {
		// Same rule as sharenum: may be null and is not limited to any range here.
		return responsenum;
	}
	public void setResponsenum(Integer responsenum) {
		this.responsenum = responsenum;
	}
	
	
	
}
