/*
 * Both checks use String.matches, which must match the whole string; a null argument throws.
 */
package com.belriria.utils.validate;

/**
 * 输入校验
 */
public class ValidateUtils {

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1\\d{10}");
	}

	/** 全部是汉字 */
	public static boolean isChinese(String str) {
		return str.matches("[\\u4e00-\\u9fa5]+");
	}

}
