/* Stand-in for Baidu location's BDLocation: one position fix from LocationClient. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// 位置来自系统属性，没有精度信息
	public float getRadius() {
		return 0;
	}
}
