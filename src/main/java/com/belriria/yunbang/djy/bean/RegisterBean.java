/*
 * Collects mobile, password, code and a from value for register or login calls; from can be set
 * but has no getter here.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 注册/登录参数
 */
public class RegisterBean {

	private String mobile;

	private String password;

	private String code;

	private String from;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}
