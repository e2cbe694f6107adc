package com.belriria.yunbang.djy.enums;

/**
 * 支付方式: 线下, 支付宝, 余额, 微信
 */
public enum PayType {
	/**
	 * Renaming a constant changes its name() and what valueOf() accepts.
	 */
	xianxia, zhifubao, yu_e, weixin
}
