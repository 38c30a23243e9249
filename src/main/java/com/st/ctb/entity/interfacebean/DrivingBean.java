/*
 * Serializable pairing of one DriverBean with an ordered list of DrivingStateBean timeline
 * entries.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;
import java.util.ArrayList;

public class DrivingBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 代驾人vo**/
	private DriverBean driver;
	/** 时间轴 服务组装起来的时间轴 **/
	private ArrayList<DrivingStateBean> timelist;
	
	public DriverBean getDriver() {
		return driver;
	}
	public void setDriver(DriverBean driver) {
		this.driver = driver;
	}
	/**
	 * Returns the list held by this bean, not a copy, so a caller's changes to it show up here; it
	 * may be null.
	 */
	public ArrayList<DrivingStateBean> getTimelist() {
		return timelist;
	}
	public void setTimelist(ArrayList<DrivingStateBean> timelist) {
		this.timelist = timelist;
	}
	
	
}
