/*
 * Mutable holder for the fields of a task being published; Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.belriria.yunbang.djy.bean;

import java.io.Serializable;

/**
 * 发布任务参数 (help/publish)
 */
public class FaBuPromulgateIssueBean implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable only while the field layout is compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int cloudHelpType;// 0 线下, 1 网络, 2 公益

	private String title;

	private String content;

	private String myAddr;

	private String toAddr;

	/**
	 * Longitude and latitude are plain doubles with no range check, and both stay 0 until set.
	 */
	private double longitude;

	private double latitude;

	/**
	 * Amounts are whole yuan in ints, so no fractional amount can be stored.
	 */
	private int reward;// 元

	private int price;// 元

	private int payMentType;// 0 无需支付, 1 线上支付, 2 线下支付

	public int getCloudHelpType() {
		return cloudHelpType;
	}

	public void setCloudHelpType(int cloudHelpType) {
		this.cloudHelpType = cloudHelpType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMyAddr() {
		return myAddr;
	}

	public void setMyAddr(String myAddr) {
		this.myAddr = myAddr;
	}

	public String getToAddr() {
		return toAddr;
	}

	public void setToAddr(String toAddr) {
		this.toAddr = toAddr;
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

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPayMentType() {
		return payMentType;
	}

	public void setPayMentType(int payMentType) {
		this.payMentType = payMentType;
	}

}
