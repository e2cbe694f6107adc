package com.solvorio.yang.dujavahttportcp.or;

import com.solvorio.yang.dujavahttportcp.bean.DuHttpBean;
import com.solvorio.yang.dujavahttportcp.http.DuHttpDependencies;

public class DuHttpIMNetWork {

	private DuHttpDependencies duHttpDependencies;
	// 返回数据
	private String jsonResult;
	private DuHttpBean duHttpBean;

	/**
	 * 注入依赖
	 */
	public DuHttpIMNetWork(DuHttpBean duHttpBeans) {
		// All requests share the one instance from getInstance; the lock keeps this request's path
		// and parameters in place until its getAllDataJson has run.
		String json;
		synchronized (DuHttpDependencies.class) {
			duHttpDependencies = DuHttpDependencies.getInstance();
			duHttpDependencies.setMapNameValuePair(duHttpBeans.getParams());
			duHttpDependencies.setUrlPath(duHttpBeans.getUrlPath());
			json = duHttpDependencies.getAllDataJson();
		}
		// A null response is stored as an empty string, so getJsonResult never returns null after
		// construction.
		if (json != null) {// 获取后台返回数据
			setJsonResult(json);
		} else {
			setJsonResult("");
		}
	}

	public String getJsonResult() {
		return jsonResult;
	}

	public void setJsonResult(String jsonResult) {
		this.jsonResult = jsonResult;
	}

	@Override
	public String toString() {

		return super.toString();
	}

}
