/*
 * Holds the personal-centre summary as plain ints and strings, with a getter and setter for each
 * field. gender and memberRole use the same 0/1 meanings as Member's sex and role. balance here is
 * whole yuan, while Member keeps fen strings.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 个人中心 (member/info)
 */
public class MoreMyselfInfoBean {

	private int state;

	private int balance;// 元

	private int gender;// 0 女, 1 男

	private int memberRole;// 0 游侠, 1 侠客

	private String icoImg;

	private String nickName;

	/**
	 * Same order as EntryStatus (no, apply, pass, back), so
	 * EntryStatus.values()[certificateStatus] converts any value in 0..3.
	 */
	private int certificateStatus;// 0 未申请, 1 审核中, 2 通过, 3 驳回

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getMemberRole() {
		return memberRole;
	}

	public void setMemberRole(int memberRole) {
		this.memberRole = memberRole;
	}

	public String getIcoImg() {
		return icoImg;
	}

	public void setIcoImg(String icoImg) {
		this.icoImg = icoImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getCertificateStatus() {
		return certificateStatus;
	}

	public void setCertificateStatus(int certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

}
