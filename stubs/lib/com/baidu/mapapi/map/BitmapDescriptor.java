/* Stand-in for Baidu map's BitmapDescriptor: names the drawable resource of a marker. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
