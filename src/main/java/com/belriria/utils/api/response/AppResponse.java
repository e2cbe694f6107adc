package com.belriria.utils.api.response;

/**
 * 接口返回: status 见 AppResponseCode, msg 提示, data 为 data 字段的 JSON 文本
 */
public class AppResponse {

	private int status;
	private String msg;
	/**
	 * Holds JSON text, not a parsed object; turning it into a type is left to whoever reads this
	 * field.
	 */
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
