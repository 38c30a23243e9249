/*
 * Serializable holder for a single name string, which is null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 首页广告实体类
 */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 图片名称 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
