/*
 * Keeps the resultStatus and result values, each null when its part is missing.
 */
package com.belriria.yunbang.djy.zfbapi;

/**
 * 支付宝返回结果: resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		for (String resultParam : rawResult.split(";")) {
			// Tested first because "resultStatus" also starts with "result"; if swapped, it would
			// land in result.
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// "result={ok}" gives substring(8, 10), which is "ok"; a part without '}' makes
		// lastIndexOf -1 and substring throw.
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
