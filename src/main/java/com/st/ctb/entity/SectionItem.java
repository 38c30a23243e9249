package com.st.ctb.entity;

import java.io.Serializable;

/**
 * @className SectionItem.java
 * @description 分组项对象
 */
public class SectionItem implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 */
	public SectionItem() {
		super();
	}

	/**
	 * 构造函数
	 * @param iconID 图标ID
	 * @param name 显示名称
     */
	public SectionItem(int iconID,String name){
		super();
		this.imgResourceID = iconID;
		this.name = name;
	}

	/**
	 * 构造函数
	 * @param id id
	 * @param name 显示名称
	 */
	public SectionItem(String name, int id) {
		super();
		this.imgResourceID = id;
		this.name = name;
	}
	
	/**
	 * 图标Id
	 */
	public int imgResourceID;
	
	/**
	 * 类别标题
	 */
	public String name;
}
