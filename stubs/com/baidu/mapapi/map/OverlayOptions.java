/*
 * Stand-in for the Baidu map SDK: the common type of the overlay builders given to
 * BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}
}
