/*
 * Codes compared with the reply's status field; doPost reads data only on SUCCESS.
 */
package com.belriria.utils.api.response;

public class AppResponseCode {

	/** 请求失败 */
	public static final int FAIL = 0;

	/** 请求成功 */
	public static final int SUCCESS = 1;

	/** 请求无效 */
	public static final int INVALID = 2;

}
