/*
 * Holds a request URL and its parameter map together; the map is stored as given, so later changes
 * by the caller show through.
 */
package com.solvorio.yang.dujavahttportcp.bean;

import java.util.Map;

public class DuHttpBean {

	private String urlPath;
	private Map<String, Object> params;

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	// 构造函数
	public DuHttpBean(String urlPath, Map<String, Object> params) {
		this.urlPath = urlPath;
		this.params = params;
	}

}
