/*
 * Mutable holder for list request parameters: type, page number and size, and position. Every
 * field defaults to 0 until set.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 列表请求参数 (分页, 位置)
 */
public class ListBean {

	private int type;

	private int pageNum;

	private int pageSize;

	/**
	 * Coordinates default to 0.0, which is also a real position, so an unset value and one at 0.0
	 * cannot be told apart.
	 */
	private double longitude;

	private double latitude;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
