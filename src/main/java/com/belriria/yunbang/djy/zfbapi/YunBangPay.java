/*
 * Builds Alipay order strings as key="value" pairs joined by '&'; the five-argument getOrderInfo
 * puts out_trade_no first and notify_url last.
 */
package com.belriria.yunbang.djy.zfbapi;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付宝订单信息和签名
 */
public class YunBangPay {

	/**
	 * 订单信息: subject, body, total_fee
	 */
	public static String getOrderInfo(String subject, String body, String price) {
		// Values go inside quotes unescaped, so they must not contain '"'.
		String orderInfo = "subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}

	/**
	 * 订单信息: 商户订单号, subject, body, total_fee, 服务器异步通知地址
	 */
	public static String getOrderInfo(String subject, String body, String price,
			String notifyUrl, String outTradeNo) {
		return "out_trade_no=" + "\"" + outTradeNo + "\"&"
				+ getOrderInfo(subject, body, price)
				+ "&notify_url=" + "\"" + notifyUrl + "\"";
	}

	/**
	 * 签名. 这里没有商户私钥: 用订单信息的 SHA-1 摘要 (Base64) 代替 RSA 签名, 只由输入决定.
	 */
	public static String sign(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.getBytes("UTF-8"));
			// SHA-1 yields 20 bytes, which Base64 writes as 28 characters; NO_WRAP keeps them on
			// one line.
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must support SHA-1 and UTF-8, so this is not expected and is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 签名方式
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

}
