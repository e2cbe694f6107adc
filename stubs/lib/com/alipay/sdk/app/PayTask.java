/* Stand-in for the Alipay SDK's PayTask: a billing stand-in. pay() answers unpaid (resultStatus 6001) unless a test has called PayTask.setPaid(true). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** Only tests call this. */
	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}
