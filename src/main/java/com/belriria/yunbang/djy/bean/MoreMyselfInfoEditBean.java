/*
 * Carries the editable personal-info form in both directions. The no-argument constructor leaves
 * every field empty, ready to be filled from the read. The nine-argument constructor builds the
 * values to save. iconImg and memberRole have no setters, so only that constructor sets them, and
 * neither constructor sets loginName.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 个人信息 (member/edit 读, member/save 写)
 */
public class MoreMyselfInfoEditBean {

	private String iconImg;

	private int memberRole;

	private String loginName;

	private String nickname;

	private String mobile;

	private String address;

	/**
	 * Boxed. The full constructor autoboxes its int, but after the empty constructor it stays
	 * null, and unboxing it then throws NullPointerException.
	 */
	private Integer gender;

	private int age;// 0 不保存

	private String job;

	private String signature;

	public MoreMyselfInfoEditBean() {
	}

	/**
	 * Arguments follow the field order without loginName; gender is boxed on assignment.
	 */
	public MoreMyselfInfoEditBean(String iconImg, int memberRole,
			String nickname, String mobile, String address, int gender,
			int age, String job, String signature) {
		this.iconImg = iconImg;
		this.memberRole = memberRole;
		this.nickname = nickname;
		this.mobile = mobile;
		this.address = address;
		this.gender = gender;
		this.age = age;
		this.job = job;
		this.signature = signature;
	}

	public String getIconImg() {
		return iconImg;
	}

	public int getMemberRole() {
		return memberRole;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getGender() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
