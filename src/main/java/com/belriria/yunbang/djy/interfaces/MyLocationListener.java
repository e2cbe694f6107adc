/*
 * latitude and longtitude are static, so every instance writes the same pair and any code reads
 * the latest fix. The token belongs to each instance, and while it is null no upload happens.
 */
package com.belriria.yunbang.djy.interfaces;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;

/**
 * 定位监听: 每次定位结果存入静态经纬度; 设置了 token 时再把位置上报给服务器 (/cloud/member/position).
 */
public class MyLocationListener implements BDLocationListener {

	public static double longtitude;

	public static double latitude;

	private String token;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		latitude = location.getLatitude();
		longtitude = location.getLongitude();
		// Copied once so the thread uploads with the token current at this fix, even if setToken
		// changes it before the thread runs.
		final String mToken = token;
		if (mToken != null) {
			// updateLocation 是阻塞的 HTTP 请求, 放到子线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					YunBangHttpInstance.updateLocation(mToken);
				}
			}).start();
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

}
