/*
 * Serializable holder of seven strings, hphm, wfsj, wfdz, wfxw, wfnr, fkje and wfjfs, each behind
 * a plain getter and setter and null until set.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 违章信息实体类
 */
public class ViolationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 号牌号码 */
	private String hphm;
	/** 违法时间 */
	private String wfsj;
	/** 违法地点 */
	private String wfdz;
	/** 违法行为 */
	private String wfxw;
	/** 违法内容 */
	private String wfnr;
	/** 罚款金额 */
	private String fkje;
	/** 违法记分数 */
	private String wfjfs;

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getWfnr() {
		return wfnr;
	}

	public void setWfnr(String wfnr) {
		this.wfnr = wfnr;
	}

	/**
	 * Kept as a String like every field here, so numeric use needs parsing, which throws
	 * NumberFormatException on empty or non-numeric text.
	 */
	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
}
