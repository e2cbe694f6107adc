/* Stand-in for Baidu map's OverlayOptions: the common type of what BaiduMap.addOverlay takes. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
