/*
 * Serializable pair of an authorization code and the user id it belongs to.
 */
package com.st.ctb.entity;

import java.io.Serializable;

/**
 * 授权信息实体类
 */
public class AuthInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	/**授权码*/
	public String authCode;
	
	public String userid;
	
}
