/*
 * Stand-in for the Baidu map SDK: a marker on the map, keeping what its MarkerOptions gave it.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;
	private final String title;
	private final Bundle extraInfo;
	private BitmapDescriptor icon;

	Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
		this.extraInfo = options.extraInfo;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Only stored; the real marker redraws with the new icon.
	 */
	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
