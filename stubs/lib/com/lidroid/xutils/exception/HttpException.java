/* Stand-in for xUtils 2's HttpException: a request that got no HTTP 200 reply. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
