/*
 * Serializable holder for a user's userid, username, password, realname, logo and integral, each
 * behind a plain getter and setter; userid is a String, not a number.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 用户信息实体类
 */
public class UserBean implements Serializable {

	/**
	 * An explicit serialVersionUID keeps serialized copies readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户ID */
	private String userid;
	/** 用户名(手机号) */
	private String username;
	/** 密码 */
	private String password;
	/** 真实姓名 */
	private String realname;
	/** 头像 */
	private String logo;
	/** 积分 */
	private Integer integral;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Boxed, so null when unset; unboxing it for display or arithmetic then throws
	 * NullPointerException.
	 */
	public Integer getIntegral() {
		return integral;
	}

	public void setIntegral(Integer integral) {
		this.integral = integral;
	}
}
