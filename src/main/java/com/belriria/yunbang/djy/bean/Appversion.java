/*
 * Read-only version data: force flag, version number and update address.
 */
package com.belriria.yunbang.djy.bean;

/**
 * 版本信息 (appVersion 的 data)
 */
public class Appversion {

	private int force;// 1 强制更新

	private int version;

	private String updateUrl;

	public int getForce() {
		return force;
	}

	public int getVersion() {
		return version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

}
