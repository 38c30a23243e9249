/*
 * Serializable holder for the newest app release: its version, download address, description and
 * name.
 */
package com.st.ctb.entity;

import java.io.Serializable;

/**
 * app实体类
 */
public class AppInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**最新的app版本号*/
	public String appversion;
	/**最新的app的下载地址*/
	public String appurl;
	/**最新的app描述*/
	public String appdescription;
	/**最新的app名字*/
	public String appname;
	
	
}
