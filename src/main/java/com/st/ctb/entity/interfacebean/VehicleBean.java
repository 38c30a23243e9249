/*
 * Serializable vehicle record. It holds a serial id, plate number and plate type, first
 * registration date, creator and creation time as strings, a query period string and a violation
 * count, all with plain accessors.
 */
package com.st.ctb.entity.interfacebean;

import java.io.Serializable;

/**
 * 车辆实体类
 * @ClassName VehicleBean
 **/
public class VehicleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**流水号**/
	private Long vehvioId;
	/**车牌号**/
	private String carNum;
	/**车牌类型**/
	private String carnumPlate;
	/**初次登记时间*/
	private String initSignDate;
	/**创建人*/
	private String createStaff;
	/**创建时间**/
	private String createDate;
	/**申请查询年月**/
	private String qsxx;
	/**
	 * Boxed serial id; null until assigned.
	 */
	public Long getVehvioId() {
		return vehvioId;
	}
	public void setVehvioId(Long vehvioId) {
		this.vehvioId = vehvioId;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getCarnumPlate() {
		return carnumPlate;
	}
	public void setCarnumPlate(String carnumPlate) {
		this.carnumPlate = carnumPlate;
	}
	public String getInitSignDate() {
		return initSignDate;
	}
	public void setInitSignDate(String initSignDate) {
		this.initSignDate = initSignDate;
	}
	public String getCreateStaff() {
		return createStaff;
	}
	public void setCreateStaff(String createStaff) {
		this.createStaff = createStaff;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * vioNums is declared at the end of the class but is an ordinary instance field; as a
	 * primitive int it reads 0 when the source omits it.
	 */
	public int getVioNums() {
		return vioNums;
	}
	public void setVioNums(int vioNums) {
		this.vioNums = vioNums;
	}
	public String getQsxx() {
		// Returned as the raw string; no year-month format is checked here.
		return qsxx;
	}
	public void setQsxx(String qsxx) {
		this.qsxx = qsxx;
	}
	/**违章条数**/
	private int vioNums;
	
	
	
}
