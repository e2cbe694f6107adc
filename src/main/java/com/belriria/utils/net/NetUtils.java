/*
 * Every check gets ConnectivityManager from the given Context through manager() and reads a
 * NetworkInfo from it. isNetworkConnected and getConnectedType look at the active network, while
 * the Wi-Fi and mobile checks ask for one network type.
 */
package com.belriria.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

	/** 是否有网络连接 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = manager(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** WIFI 是否连接 */
	public static boolean isWifiConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_WIFI);
	}

	/** 移动网络是否连接 */
	public static boolean isMobileConnected(Context context) {
		return isConnected(context, ConnectivityManager.TYPE_MOBILE);
	}

	/** 当前连接的类型 (ConnectivityManager.TYPE_*), 无连接时 -1 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = manager(context).getActiveNetworkInfo();
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static boolean isConnected(Context context, int type) {
		// getNetworkInfo returns null for a type the device does not support, and that counts as
		// not connected.
		NetworkInfo info = manager(context).getNetworkInfo(type);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager manager(Context context) {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

}
