package com.solvorio.yang.dujavahttportcp.bean;

import java.util.Map;

/**
 * Holds a target URL and its request parameters as a pair.
 */
public class DuHttpBean {

	private String urlPath;
	private Map<String, Object> listMAP;

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public Map<String, Object> getListMAP() {
		return listMAP;
	}

	public void setListMAP(Map<String, Object> listMAP) {
		this.listMAP = listMAP;
	}

	// 构造函数
	public DuHttpBean(String urlPath, Map<String, Object> listMAP) {
		this.urlPath = urlPath;
		this.listMAP = listMAP;
	}

}
