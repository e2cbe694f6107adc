/* Stand-in for xUtils 2's BitmapDisplayConfig: the display settings BitmapUtils passes to its callbacks; the app reads none of them. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
