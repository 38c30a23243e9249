/*
 * Serializable holder of three strings, title, content and createDate, each with a plain getter
 * and setter and null until set; createDate is never parsed here.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 用户消息实体类
 */
public class UserMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 时间 */
	private String createDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
