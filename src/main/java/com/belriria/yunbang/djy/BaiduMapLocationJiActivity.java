/*
 * Shows a map centred on a point passed in the launching intent, marks that point, and later marks
 * the device's own position. onCreate reads the extras, connects the MapView to a LocationClient
 * that reports a fix every 1000 ms in bd09ll coordinates, and places the first marker. The inner
 * listener then feeds each fix into the map's my-location layer. Only on the first fix does it
 * animate to that position and add a second marker. The lifecycle overrides forward pause, resume
 * and destroy to the MapView and stop the client, and the back image closes the screen through
 * AppManager.
 */
package com.belriria.yunbang.djy;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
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
import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;

public class BaiduMapLocationJiActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Started at the end of setup in onCreate and stopped in onDestroy; it delivers every fix to
	 * myListener.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;
	BaiduMap mBaiduMap;

	/**
	 * Latitude of the target point, from the "mLatitude" extra; it stays 0 when the extra is
	 * absent, so the first marker would sit at 0,0.
	 */
	private double mLatitude = 0;
	/**
	 * Read from the "mLoginByGet" extra.
	 */
	private double mLongitude = 0;
	/**
	 * One zoom level shared by the initial centring in showPopupOverlay and the animation on the
	 * first fix.
	 */
	private float zoomf = 12.0f;

	RadioGroup.OnCheckedChangeListener radioButtonListener;
	/**
	 * Cleared by the first location callback, so the camera moves to the device and its marker is
	 * added once, not on every 1000 ms fix.
	 */
	boolean isFirstLoc = true;
	boolean isEnd =false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_location_ji);

		// Must run before the showPopupOverlay call at the end of onCreate, which reads mLatitude
		// and mLongitude.
		getData();
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer that setMyLocationData in the listener draws into.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_dw);
		// The device position is drawn with the icon_dw bitmap instead of the default my-location
		// icon.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, mCurrentMarker));
		mLocClient.setLocOption(option);
		// Registration and options are set before start, so the very first callback already uses
		// bd09ll and the 1000 ms interval.
		mLocClient.start();

		initTitleBar();
		// Centres on the intent's point right away; the device marker is added later by the
		// listener.
		showPopupOverlay(new LatLng(mLatitude, mLongitude),R.drawable.icon_gcoding);
	}

	private void getData() {
		mLatitude = getIntent().getDoubleExtra("mLatitude", 0.0);
		mLongitude = getIntent().getDoubleExtra("mLoginByGet", 0.0);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView titleContext = (TextView) findViewById(R.id.tvtitle_context);
		titleContext.setText("地图");
	}

	/**
	 * Moves the camera at once, without animation, to ll at zoomf and adds a draggable marker at
	 * z-index 11. Each call adds a new overlay and leaves earlier ones on the map.
	 */
	private void showPopupOverlay(LatLng ll, int id) {

		 MapStatus mMapStatus = new MapStatus.Builder()
		 .target(ll)
		 .zoom(zoomf)
		 .build();
		 MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		 mBaiduMap.setMapStatus(mMapStatusUpdate);
		
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(id);
		OverlayOptions ooA = new MarkerOptions().position(ll).icon(bd).zIndex(11).draggable(true);
		mBaiduMap.addOverlay(ooA);
	}


	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped before mMapView is nulled; a fix that still arrives afterwards is
		// dropped by the null check in the listener.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix, or a map view already released in onDestroy, leaves nothing to draw.
			if (location == null || mMapView == null) {
				return;
			}

			// Accuracy comes from the fix's radius, but the heading is the constant 100 and not
			// read from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, zoomf);
				mBaiduMap.animateMapStatus(u);
				// Adds the icon_my marker at the device position, beside the icon_gcoding marker
				// placed in onCreate.
				showPopupOverlay(new LatLng(location.getLatitude(),
						location.getLongitude()), R.drawable.icon_my);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public void onClick(View v) {
		// hideKeyboard swallows its own errors, so this is harmless when no view has focus.
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(BaiduMapLocationJiActivity.this);
			break;
		default:
			break;
		}
	}

}
