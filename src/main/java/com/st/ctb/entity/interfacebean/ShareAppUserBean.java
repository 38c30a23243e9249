/*
 * Serializable record of one help action. It holds the record id, the helper's user id and real
 * name, a creation time string, the helped user's name, the activity name and the joining user's
 * id.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

public class ShareAppUserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 助力唯一id**/
	private Long usershareId;
	/** 助力人用户ID**/
	private String userid;
	/** 助力人名字**/
	private String realname;
	/**
	 * Kept as a string; no date format is enforced.
	 */
	private String createDate;
	/** 助力帮人**/
	private String helpUserName;
	/** 参加活动名称）**/
	private String shareName;
	/** 参加人**/
	private String joinUserid;

	public String getJoinUserid() {
		return joinUserid;
	}

	public void setJoinUserid(String joinUserid) {
		this.joinUserid = joinUserid;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getHelpUserName() {
		return helpUserName;
	}

	public void setHelpUserName(String helpUserName) {
		this.helpUserName = helpUserName;
	}

	public Long getUsershareId() {
		// Boxed key; null until the record has an id.
		return usershareId;
	}

	public void setUsershareId(Long usershareId) {
		this.usershareId = usershareId;
	}

	public String getUserid() {
		// User ids are strings here, unlike the Long record id, so compare them with equals.
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
