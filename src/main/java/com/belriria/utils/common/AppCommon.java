/*
 * Lazily created singleton that bundles app helpers around one Context: toasts, dp/px conversion,
 * cent/yuan money formatting, version lookups, screen size and network checks delegated to
 * NetUtils. Every helper except getSharedPreferences and getApp reads mcContext, so setMcContext
 * (done by FdUtilesInit.init) must run first. getApp and getSharedPreferences go through AppCore's
 * Application instead.
 */
package com.belriria.utils.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.belriria.utils.application.AppCore;
import com.belriria.utils.log.AppLogUtils;
import com.belriria.utils.net.NetUtils;

import java.text.DecimalFormat;

public class AppCommon {
	private Context mcContext;

	public Context getMcContext() {
		return mcContext;
	}

	public void setMcContext(Context mcContext) {
		this.mcContext = mcContext;
	}

	/**
	 * Shared across calls, so a new message replaces the previous toast rather than queueing
	 * behind it.
	 */
	private static Toast toast = null;
	private static AppCommon appCommon = null;

	public static AppCommon getInstance() {
		if (appCommon == null)
			appCommon = new AppCommon();
		return appCommon;
	}

	public SharedPreferences getSharedPreferences(String prefKey) {
		return getApp().getSharedPreferences(prefKey, Context.MODE_PRIVATE);
	}

	public Application getApp() {
		return AppCore.getInstance().getApplication();
	}

	public void toast(int resId) {
		toast(getMcContext().getText(resId));
	}

	public void toast(CharSequence message) {
		if (toast == null) {
			toast = Toast.makeText(getMcContext(), message, Toast.LENGTH_SHORT);
		} else {
			// From API 16 the shown toast is cancelled and a new one built, so the new text
			// appears at once.
			if (Build.VERSION.SDK_INT >= 16) {
				toast.cancel();
				toast = Toast.makeText(getMcContext(), message, Toast.LENGTH_SHORT);
			} else {
				// 低版本复用已有的Toast
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText(message);
			}
		}
		toast.show();
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int Px2Dp(float pxValue) {
		final float scale = getMcContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds a positive result to nearest: 45px at density 2.0
		// gives 22.5 + 0.5 = 23.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int Dp2Px(float dpValue) {
		final float scale = getMcContext().getResources().getDisplayMetrics().density;
		// Same rounding: 10dp at density 1.5 gives 15 + 0.5 = 15.5, cast to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public String fenToYuan(String oldFenStr) {
		// Input is an amount in cents as text, such as "1234", which becomes 12.34 and then
		// "12.34"; non-numeric text throws NumberFormatException.
		Double cents = Double.valueOf(oldFenStr);
		return format("" + cents / 100);
	}

	/**
	 * 格式化元
	 */
	public String format(String oldStr) {
		// The "0.00" pattern always gives two decimals, so "5" becomes "5.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(Double.valueOf(oldStr));
	}

	public Integer yuanToFen(double yuan) {
		// Pattern "0" rounds to a whole number with no decimal part, so 2.5 yuan becomes 250.0,
		// then "250", then 250.
		DecimalFormat df = new DecimalFormat("0");
		return Integer.valueOf(df.format(100 * yuan));
	}

	/**
	 * 获取App版本号
	 * 
	 */
	public String getAppVersion() {
		// Stays null when the package lookup throws.
		String version = null;
		try {
			PackageManager packageManager = getMcContext().getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getMcContext().getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogUtils.e(e);
		}

		return version;
	}

	/**
	 * 获取屏幕宽度（像素）
	 * 
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getMcContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度（像素）
	 * 
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getMcContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 获取当前App软件版本号
	 * 
	 */
	public int getVersionCode() {
		// Stays 0 when the package lookup throws.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = getMcContext().getPackageManager().getPackageInfo(getMcContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogUtils.e(e);
		}
		return versionCode;
	}

	/**
	 * 是否有网络连接
	 * 
	 * @return true 已连接
	 */
	public boolean isNetworkConnected() {
		return NetUtils.isNetworkConnected(getMcContext());
	}

	/**
	 * WIFI 是否连接
	 * 
	 * @return true 已连接
	 */
	public boolean isWifiConnected() {
		return NetUtils.isWifiConnected(getMcContext());
	}

	/** 移动网络是否连接 */
	public boolean isMobileConnected() {
		return NetUtils.isMobileConnected(getMcContext());
	}

	/** 是否有网络连接 */
	public boolean getConnectedType() {
		// Runs the same NetUtils check as isNetworkConnected and returns a boolean, not a type.
		return NetUtils.isNetworkConnected(getMcContext());
	}

}
