/*
 * Serializable holder for a merchant's name, logo, createDate string and state, with plain
 * accessors and no validation.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 用户推荐商户实体类
 */
public class UserMerchantBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 商户名称 */
	private String merchantName;
	/** 商户图片 */
	private String merchantLogo;
	/** 提交时间 */
	private String createDate;
	/** 状态 1审核中 2通过 3未通过 */
	private Integer state;

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public void setMerchantLogo(String merchantLogo) {
		this.merchantLogo = merchantLogo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Returned as stored: nothing limits it to 1, 2 or 3, and an unset state is null, so switch on
	 * it only after a null check.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
