/* Stand-in for xUtils 2's BitmapLoadFrom: where a displayed bitmap came from; this BitmapUtils has no cache, so always the URI. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
