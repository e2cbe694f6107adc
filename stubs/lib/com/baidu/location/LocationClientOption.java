/* Stand-in for Baidu location's LocationClientOption: only the scan span matters to the stand-in LocationClient; GPS, coordinate type and priority choose among real sensors, which it has none of. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	// 默认0，即仅定位一次；间隔需要大于等于1000ms才是有效的
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
	}
}
