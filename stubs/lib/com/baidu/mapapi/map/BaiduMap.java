/* Stand-in for Baidu map's BaiduMap: draws nothing; it records what the app sets on the map, for tests to read through the getters. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private MapStatus mapStatus;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.mapStatus;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}
}
