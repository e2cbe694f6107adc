/*
 * Holds one help task. The full constructor sets the 21 task fields in declaration order. The four
 * receiver and mobile fields (recieveMobile, sendMobile, recieveMemberNo, recieveMemberName) are
 * filled only through their setters. Apart from those four, only state has a setter, so the other
 * task fields are fixed once built. id and createTime have no getters.
 */
package com.belriria.yunbang.djy.bean;

import java.io.Serializable;

/**
 * 云帮任务 (help/list, help/mylist, member/myhelplist 的 rows)
 */
public class YunBangInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currentPage;

	private String cloudHelpNo;

	private String title;

	private int id;

	private String picImg;// 发布人头像

	private String remark;

	private String descript;

	private int price;// 商品价格

	private String originAddr;

	private String endAddr;

	private String createTime;

	private int rewardPrice;// 悬赏

	private int state;

	private String submitCode;// 交接码

	private String paymentType;// 无需支付 / 线上支付 / 线下支付

	private String distant;

	/**
	 * Plain doubles default to 0.0, so a task built without coordinates reads as 0.0, 0.0 rather
	 * than as missing.
	 */
	private double longitude;

	private double latitude;

	private String sendMemberNo;

	private String nickname;

	private int cloudHelpStatus;// 0 取消, 1 等待接单, 2 已接单, 3 完成

	private String recieveMobile;

	private String sendMobile;

	private String recieveMemberNo;

	private String recieveMemberName;

	/**
	 * Leaves every field at its default: 0 for the ints, 0.0 for the coordinates and null for the
	 * strings.
	 */
	public YunBangInfoBean() {
	}

	/**
	 * Positional and 21 arguments long. Several neighbours share a type, such as originAddr and
	 * endAddr, or rewardPrice and state. Swapping them still compiles and silently stores values
	 * in the wrong fields.
	 */
	public YunBangInfoBean(int currentPage, String cloudHelpNo, String title,
			int id, String picImg, String remark, String descript, int price,
			String originAddr, String endAddr, String createTime,
			int rewardPrice, int state, String submitCode, String paymentType,
			String distant, double longitude, double latitude,
			String sendMemberNo, String nickname, int cloudHelpStatus) {
		this.currentPage = currentPage;
		this.cloudHelpNo = cloudHelpNo;
		this.title = title;
		this.id = id;
		this.picImg = picImg;
		this.remark = remark;
		this.descript = descript;
		this.price = price;
		this.originAddr = originAddr;
		this.endAddr = endAddr;
		this.createTime = createTime;
		this.rewardPrice = rewardPrice;
		this.state = state;
		this.submitCode = submitCode;
		this.paymentType = paymentType;
		this.distant = distant;
		this.longitude = longitude;
		this.latitude = latitude;
		this.sendMemberNo = sendMemberNo;
		this.nickname = nickname;
		this.cloudHelpStatus = cloudHelpStatus;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getCloudHelpNo() {
		return cloudHelpNo;
	}

	public String getTitle() {
		return title;
	}

	public String getPicImg() {
		return picImg;
	}

	public String getRemark() {
		return remark;
	}

	public String getDescript() {
		return descript;
	}

	public int getPrice() {
		return price;
	}

	public String getOriginAddr() {
		return originAddr;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public int getRewardPrice() {
		return rewardPrice;
	}

	public int getState() {
		return state;
	}

	/**
	 * The only setter among the constructor-set fields, so a row's state can change in place
	 * without rebuilding the bean.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public String getSubmitCode() {
		return submitCode;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getDistant() {
		return distant;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getSendMemberNo() {
		return sendMemberNo;
	}

	public String getNickname() {
		return nickname;
	}

	public int getCloudHelpStatus() {
		return cloudHelpStatus;
	}

	public String getRecieveMobile() {
		return recieveMobile;
	}

	/**
	 * Neither constructor sets this, so it stays null until called.
	 */
	public void setRecieveMobile(String recieveMobile) {
		this.recieveMobile = recieveMobile;
	}

	public String getSendMobile() {
		return sendMobile;
	}

	public void setSendMobile(String sendMobile) {
		this.sendMobile = sendMobile;
	}

	public String getRecieveMemberNo() {
		return recieveMemberNo;
	}

	public void setRecieveMemberNo(String recieveMemberNo) {
		this.recieveMemberNo = recieveMemberNo;
	}

	public String getRecieveMemberName() {
		return recieveMemberName;
	}

	public void setRecieveMemberName(String recieveMemberName) {
		this.recieveMemberName = recieveMemberName;
	}

}
