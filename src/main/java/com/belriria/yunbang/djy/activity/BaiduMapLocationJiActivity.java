/*
 * Shows the device's live position on a Baidu map. onCreate wires the map view, enables the
 * location layer and starts a LocationClient that reports to the inner listener every 2 seconds.
 * Each fix updates the location layer, but only the first, guarded by isFirstLoc, also centers the
 * map at zoomf and drops a marker through showPopupOverlay. The lifecycle callbacks forward to the
 * MapView, and onDestroy stops the client and nulls mMapView, which the listener checks so that it
 * drops late fixes.
 */
package com.belriria.yunbang.djy.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.yunbang.djy.R;

/**
 * 在地图上显示当前定位
 */
public class BaiduMapLocationJiActivity extends Activity {

	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	MapView mMapView;
	BaiduMap mBaiduMap;

	/**
	 * Filled from the launching intent by getData and default to 0 when the extras are absent.
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;
	/**
	 * Zoom level shared by the first-fix animation and showPopupOverlay, so both land at the same
	 * scale.
	 */
	private float zoomf = 12.0f;

	/**
	 * Cleared by the first non-null fix; later fixes only move the location dot and neither
	 * re-center the map nor add markers.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	boolean isEnd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.baidu_map_location_ji_layout);
			// Setup errors are caught and ignored, so the screen opens even when the map or the
			// location client fails to start.
			try {
				this.getData();
				this.setTitle("地图");
				this.setLeftBack();

				// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
				mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

				mMapView = (MapView) findViewById(R.id.bmapView);
				mBaiduMap = mMapView.getMap();

				// 开启定位图层
				mBaiduMap.setMyLocationEnabled(true);

				// 定位初始化
				mLocClient = new LocationClient(this.getApplicationContext());
				mLocClient.registerLocationListener(myListener);
				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(true);// 打开gps
				option.setPriority(1); // 设置定位优先级
				option.setCoorType("bd09ll"); // 设置坐标类型
				option.setScanSpan(2000); // 2秒获取一次当前位置
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_dw);
				// Second argument true enables direction display, and icon_dw replaces the default
				// location icon; this is set before start so the first fix already uses it.
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));

				mLocClient.setLocOption(option);
				// From here fixes arrive at myListener every 2000 ms as set by setScanSpan.
				mLocClient.start();

			} catch (Exception e) {
			}
	}

	/**
	 * The longitude is read from the extra keyed "mLoginByGet", not "mLongitude".
	 */
	private void getData() {
		mLatitude = this.getIntent().getDoubleExtra("mLatitude", 0);
		mLongitude = this.getIntent().getDoubleExtra("mLoginByGet", 0);
	}

	/**
	 * Jumps the map to ll at zoomf, then adds a draggable marker with z-index 11 using the given
	 * drawable id; each call adds one more overlay, and the first-fix guard limits this to one
	 * call per activity.
	 */
	private void showPopupOverlay(LatLng ll, int id) {
			try {
				MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(zoomf).build();// 设置地图中心点以及缩放级别
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);// 更新地图状态
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(id);
				OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd).zIndex(11)
						.draggable(true);// 设置是否可拖动
				mBaiduMap.addOverlay(ooA);
			} catch (Exception e) {
			}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {
			try {
				// map view 销毁后不在处理新接收的位置
				if (location == null || mMapView == null)
					return;
				// The direction is the constant 100, so the arrow does not follow the device
				// heading.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);
				// Runs once: animates to the fix and then places the icon_my marker at the same
				// point.
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomf);
					mBaiduMap.animateMapStatus(u);
					showPopupOverlay(ll, R.drawable.icon_my);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client stops before the map view is destroyed; nulling mMapView makes the listener's
		// null check discard any fix still delivered.
		try {
			// 退出时销毁定位
			mLocClient.stop();
			// 关闭定位图层
			mBaiduMap.setMyLocationEnabled(false);
			// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
			mMapView.onDestroy();
			mMapView = null;
			super.onDestroy();
		} catch (Exception e) {
		}
	}

	/**
	 * Overload taking a String: writes into the layout's app_title_context view rather than the
	 * window title, and makes that view visible.
	 */
	public void setTitle(String title) {
		TextView tvTitle = (TextView) this.findViewById(R.id.app_title_context);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(title.toString());
	}

	/**
	 * Wires btn_left as a back button with an arrow icon and no text; a click finishes the
	 * activity.
	 */
	public void setLeftBack() {
		this.setLeftBtn(R.id.btn_left, R.drawable.arrow_left, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * An imgResId of 0 clears the icon, and a null content becomes empty text.
	 */
	public void setLeftBtn(int resId, int imgResId, String content, View.OnClickListener click) {
		FButton ivs = (FButton) this.findViewById(resId);
		ivs.setVisibility(View.VISIBLE);
		if (imgResId != 0) {
			Drawable nav_up = this.getResources().getDrawable(imgResId);
			// setCompoundDrawables draws nothing without bounds, so the icon gets its minimum
			// width and height first.
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			ivs.setCompoundDrawables(nav_up, null, null, null);
		} else {
			ivs.setCompoundDrawables(null, null, null, null);
		}

		if (content == null) {
			ivs.setText("");
		} else {
			ivs.setText(content);
		}
		ivs.setOnClickListener(click);
	}

}
