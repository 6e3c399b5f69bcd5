/*
 * Stand-in for the Baidu map SDK: turns points of the map view into geographic points, for the
 * map status and view size at the time BaiduMap.getProjection() was called. The scale is that of a
 * web map with 256-pixel tiles: 360 / (256 * 2^zoom) degrees per pixel on both axes; the view's
 * centre is the target, x grows eastward and y grows southward.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		// Latitude is linear here, unlike the Mercator scale of the real map.
		double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
		return new LatLng(status.target.latitude - (point.y - height / 2.0) * degreesPerPixel,
				status.target.longitude + (point.x - width / 2.0) * degreesPerPixel);
	}
}
