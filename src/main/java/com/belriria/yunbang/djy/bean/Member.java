/*
 * Carries one member's account and profile fields as read from the server's member data. The
 * account fields have getters only, so nothing in this class changes them: token, role,
 * certificate status, member number, both balances, cancel count and head path. The profile fields
 * sex, nickname, mobile, signature, address, age and job also have setters for local edits.
 */
package com.belriria.yunbang.djy.bean;

import com.belriria.yunbang.djy.enums.EntryStatus;

/**
 * 会员 (member/login, member/info, member/regist 的 data)
 */
public class Member {

	private String token;

	private int role;// 0 游侠, 1 侠客

	private EntryStatus certificateStatus;

	private String memberNo;

	/**
	 * Kept as a string of fen, and 100 fen make one yuan, so "1250" reads as 12.50 yuan once
	 * parsed and divided by 100.
	 */
	private String balance;// 分

	private String availableBalance;// 分

	private int cancelTimes;

	private int sex;// 0 女, 1 男

	private String headPath;

	private String nickname;

	private String mobileNo;

	private String signature;

	private String address;

	private int age;

	private String job;

	public String getToken() {
		return token;
	}

	public int getRole() {
		return role;
	}

	public EntryStatus getCertificateStatus() {
		return certificateStatus;
	}

	public String getMemberNo() {
		return memberNo;
	}

	public String getBalance() {
		return balance;
	}

	public String getAvailableBalance() {
		return availableBalance;
	}

	public int getCancelTimes() {
		return cancelTimes;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeadPath() {
		return headPath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

}
