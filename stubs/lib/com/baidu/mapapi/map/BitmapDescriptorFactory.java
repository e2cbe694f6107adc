/* Stand-in for Baidu map's BitmapDescriptorFactory: makes a BitmapDescriptor from a drawable resource id. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
