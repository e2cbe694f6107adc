/*
 * A thin get/put wrapper over the default SharedPreferences. The preferences are fetched during
 * field initialisation through AppCore.getInstance_2(), so that instance must already exist when
 * an AppSetting is built.
 */
package com.belriria.utils.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belriria.utils.application.AppCore;

/**
 * 应用设置, 存在应用默认的 SharedPreferences 里。AppCore 构造时创建, 此时 CoreManager 已登记了它。
 */
public class AppSetting {

	private final SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(AppCore.getInstance_2().getApplication());

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// commit() writes synchronously on the calling thread before returning.
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * value 为 null 时清除该项
	 */
	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

}
