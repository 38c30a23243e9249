/*
 * Serializable response to a version check: device type, an upgrade flag string, the APK download
 * address and the server's version number.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 请求获取最新版本实体类
 */
public class Upgrade implements Serializable {

	private static final long serialVersionUID = 1L;
	private String devicetype; // 设备类型
	private String upgradetext; // 是否升级 Y为需要升级 N为不需要升级
	private String downaddress; // 升级的APK的下载URL
	private String versionno; // 服务器app版本号

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getUpgradetext() {
		// Returns the raw flag; nothing limits it to the two values noted on the field, and it may
		// be null, so compare with "Y".equals(...).
		return upgradetext;
	}

	public void setUpgradetext(String upgradetext) {
		this.upgradetext = upgradetext;
	}

	public String getDownaddress() {
		return downaddress;
	}

	public void setDownaddress(String downaddress) {
		this.downaddress = downaddress;
	}

	public String getVersionno() {
		// A string, so comparing versions needs a numeric parse; plain string order ranks "10"
		// below "9".
		return versionno;
	}

	public void setVersionno(String versionno) {
		this.versionno = versionno;
	}

}
