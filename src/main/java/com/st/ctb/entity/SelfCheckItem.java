/*
 * Serializable checklist row with an id, a title and a checked flag.
 */
package com.st.ctb.entity;

import java.io.Serializable;

/**
 * @className SelfCheckItem.java
 * @description 数据表格的实体类
 */
public class SelfCheckItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Leaves id and title null and checked false.
	 */
	public SelfCheckItem(){}
	
	public SelfCheckItem(String id,String title,boolean checked){
		this.title = title;
		this.id = id;
		this.checked = checked;
	}
	
	public String title;
	
	public String id;
	
	/**
	 * 是否已检查
	 */
	public boolean checked;
}
