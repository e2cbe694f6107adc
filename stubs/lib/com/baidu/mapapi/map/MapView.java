/* Stand-in for Baidu map's MapView: a plain view (usable in layout XML) that renders no map; its BaiduMap records what the app sets. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
