/*
 * wrap returns base inside a ContextWrapper subclass that overrides nothing, and the private
 * constructor makes wrap the only way to build one.
 */
package com.belriria.utils.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 字体替换的 Context 包装; 本应用没有配置字体, 所以只是普通的 ContextWrapper。
 */
public class CalligraphyContextWrapper extends ContextWrapper {

	private CalligraphyContextWrapper(Context base) {
		super(base);
	}

	public static ContextWrapper wrap(Context base) {
		return new CalligraphyContextWrapper(base);
	}

}
