/*
 * Wires the shared helpers to one Context before use: ApiHttpUtils gets the context and a new
 * HttpUtils, AppCommon gets the context, and the ImageLoaderUtils singleton is created.
 */
package com.belriria.utils.init;

import android.content.Context;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.lidroid.xutils.HttpUtils;

public class FdUtilesInit {

	/**
	 * 
	 * @param context
	 * @param currRequestExpiry
	 *            当前请求过期时间 秒
	 */
	public static void init(Context context, int currRequestExpiry) {

		ApiHttpUtils apiHttpUtils = ApiHttpUtils.getInstance();
		HttpUtils httpUtils = new HttpUtils();
		// Expiry arrives in seconds and is passed in ms: 10 becomes 10000.
		httpUtils.configCurrentHttpCacheExpiry(currRequestExpiry * 1000);
		apiHttpUtils.setHttpUtils(httpUtils);
		apiHttpUtils.setmContext(context);

		AppCommon appCommon = AppCommon.getInstance();
		appCommon.setMcContext(context);

		ImageLoaderUtils.getInstance(context);
	}

}
