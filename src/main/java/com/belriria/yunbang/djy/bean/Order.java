/*
 * Holds one order's data as a serializable value object. It is filled through setters or by Gson
 * (YunBangOrderUtil parses the order list "rows" into it) and read back through getters. Most
 * getters return the field unchanged, but a few substitute defaults. Both member-name getters fall
 * back to a fixed placeholder name, getMemberHead prefixes the stored path with Constant.IMG_PATH,
 * and getDistance turns a missing distance into 0. toString prints the raw fields, not those
 * defaults.
 */
package com.belriria.yunbang.djy.bean;

import android.text.TextUtils;

import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.enums.OrderStatus;
import com.belriria.yunbang.djy.enums.PayType;

import java.io.Serializable;

public class Order implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized instances readable after compatible field
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -1414966326780355778L;

	private String orderNo;

	private String orderType;

	/**
	 * Payment type and order state are held as enums, while payState and orderType stay raw
	 * strings.
	 */
	private PayType payType;

	private String payState;

	private OrderStatus orderState;

	private String helpTitle;

	private String helpContent;

	private String memberNo;

	private String memberName;

	private String memberHead;

	private String memberAddress;

	private String memberPhone;

	private String receiveAddress;

	private String receiveMemberNo;

	private String receiveMemberName;

	private String receiveMemberHead;

	private String receivePhone;

	/**
	 * The money fields are boxed Longs and stay null when never set, so callers must null-check
	 * before unboxing or doing arithmetic.
	 */
	private Long price;

	private Long insurePrice;

	private Long rewardPrice;

	private Long dueAmt;

	private Long realAmt;

	private String expressType;

	private String submitCode;

	private String images;

	/**
	 * Coordinates are primitives, so an unset position reads as 0.0 rather than null.
	 */
	private double longitude;

	private double latitude;

	private Long finishTime;

	private String remark;

	/**
	 * YunBangOrderUtil takes the largest createTime from a response as the newest order time, so
	 * larger values must mean later. A null here makes Collections.max throw there, and that
	 * callback's catch absorbs it.
	 */
	private Long createTime;

	/**
	 * Boxed so that an absent distance can be told apart inside the object, even though
	 * getDistance hides that difference from callers.
	 */
	private Double distance;
	
	/**
	 * Defaults to false until setMyOrder is called.
	 */
	private boolean isMyOrder;

	public boolean isMyOrder() {
		return isMyOrder;
	}

	public void setMyOrder(boolean isMyOrder) {
		this.isMyOrder = isMyOrder;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

	public OrderStatus getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderStatus orderState) {
		this.orderState = orderState;
	}

	public String getHelpTitle() {
		return helpTitle;
	}

	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	public String getHelpContent() {
		return helpContent;
	}

	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so either one yields the placeholder name. The
	 * setter still stores the raw value.
	 */
	public String getMemberName() {
		return TextUtils.isEmpty(memberName) ? "小飞侠" : memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * Returns "" when no head image is set instead of a bare IMG_PATH. Otherwise the stored value
	 * is appended with no separator, so a value of "/a.png" gives IMG_PATH + "/a.png"; the stored
	 * path must carry its own leading slash.
	 */
	public String getMemberHead() {
		return TextUtils.isEmpty(memberHead) ? "" : Constant.IMG_PATH
				+ memberHead;
	}

	public void setMemberHead(String memberHead) {
		this.memberHead = memberHead;
	}

	public String getMemberAddress() {
		return memberAddress;
	}

	public void setMemberAddress(String memberAddress) {
		this.memberAddress = memberAddress;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getReceiveMemberNo() {
		return receiveMemberNo;
	}

	public void setReceiveMemberNo(String receiveMemberNo) {
		this.receiveMemberNo = receiveMemberNo;
	}

	/**
	 * Uses the same placeholder rule as getMemberName.
	 */
	public String getReceiveMemberName() {
		return TextUtils.isEmpty(receiveMemberName) ? "小飞侠" : receiveMemberName;
	}

	public void setReceiveMemberName(String receiveMemberName) {
		this.receiveMemberName = receiveMemberName;
	}

	/**
	 * Unlike getMemberHead, this returns the stored value as is, without the IMG_PATH prefix.
	 */
	public String getReceiveMemberHead() {
		return receiveMemberHead;
	}

	public void setReceiveMemberHead(String receiveMemberHead) {
		this.receiveMemberHead = receiveMemberHead;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public Long getInsurePrice() {
		return insurePrice;
	}

	public void setInsurePrice(Long insurePrice) {
		this.insurePrice = insurePrice;
	}

	public Long getRewardPrice() {
		return rewardPrice;
	}

	public void setRewardPrice(Long rewardPrice) {
		this.rewardPrice = rewardPrice;
	}

	public Long getDueAmt() {
		return dueAmt;
	}

	public void setDueAmt(Long dueAmt) {
		this.dueAmt = dueAmt;
	}

	public Long getRealAmt() {
		return realAmt;
	}

	public void setRealAmt(Long realAmt) {
		this.realAmt = realAmt;
	}

	public String getExpressType() {
		return expressType;
	}

	public void setExpressType(String expressType) {
		this.expressType = expressType;
	}

	public String getSubmitCode() {
		return submitCode;
	}

	public void setSubmitCode(String submitCode) {
		this.submitCode = submitCode;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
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

	public Long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * The ternary mixes int 0 with Double, so it unboxes and promotes to double and then reboxes.
	 * A null distance returns 0.0, and this getter never returns null.
	 */
	public Double getDistance() {
		return distance == null ? 0 : distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so a null memberName prints as null and memberHead prints
		// without IMG_PATH.
		return "AppOrderListResponse [orderNo=" + orderNo + ", orderType="
				+ orderType + ", payType=" + payType + ", payState=" + payState
				+ ", orderState=" + orderState + ", helpTitle=" + helpTitle
				+ ", helpContent=" + helpContent + ", memberNo=" + memberNo
				+ ", memberName=" + memberName + ", memberHead=" + memberHead
				+ ", memberAddress=" + memberAddress + ", memberPhone="
				+ memberPhone + ", receiveAddress=" + receiveAddress
				+ ", receiveMemberNo=" + receiveMemberNo
				+ ", receiveMemberName=" + receiveMemberName
				+ ", receiveMemberHead=" + receiveMemberHead + ", receivePhone="
				+ receivePhone + ", price=" + price + ", insurePrice="
				+ insurePrice + ", rewardPrice=" + rewardPrice + ", dueAmt="
				+ dueAmt + ", realAmt=" + realAmt + ", expressType="
				+ expressType + ", submitCode=" + submitCode + ", images="
				+ images + ", longitude=" + longitude + ", latitude="
				+ latitude + ", finishTime=" + finishTime + ", remark="
				+ remark + ", createTime=" + createTime + ", distance="
				+ distance + "]";
	}

}
