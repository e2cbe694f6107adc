/* Stand-in for Baidu map's MapStatusUpdate: the map status that BaiduMap is asked to move to. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus mapStatus;

	MapStatusUpdate(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
	}
}
