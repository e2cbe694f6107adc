/* Stand-in for Baidu map's MapStatusUpdateFactory: builds a MapStatusUpdate from a status or from a centre and zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
		return new MapStatusUpdate(mapStatus);
	}

	public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new MapStatusUpdate(new MapStatus(latLng, zoom));
	}
}
