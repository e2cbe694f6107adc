/*
 * Shared constant for the current request's expiry time.
 */
package com.belriria.utils.config;

public class Constants {

	/**
	 * 当前请求过期时间
	 */
	public static final int CURRREQUESTEXPIRY = 10;

}
