package com.st.ctb.map;

/**
 * 定位结果监听
 */
public interface GpsLocationListener {

	/**
	 * 定位成功
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param locationType 定位类型
	 */
	void locationListener(double longitude, double latitude, int locationType);

	/**
	 * 无法获取位置
	 */
	void cancelLoc();
}
