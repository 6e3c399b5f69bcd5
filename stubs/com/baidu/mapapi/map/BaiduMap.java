/*
 * Stand-in for the Baidu map SDK: the map shown by a MapView. Nothing is rendered; the map keeps
 * its status (centre and zoom), overlays, location display and info window.
 * animateMapStatus moves to the new status when the animation time has passed: then, on the main
 * thread, it calls the status-change listener (start, change, finish) with the new status, as a
 * map does when it settles. The projection follows the status and the view's size.
 * One member is beyond the SDK: tap(LatLng), which tests call where a finger would tap a marker.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {

		boolean onMarkerClick(Marker marker);
	}

	/** How far (in degrees, on each axis) a tap may be from a marker's position and still hit it. */
	private static final double TAP_TOLERANCE = 1e-6;

	private final MapView mapView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private InfoWindow infoWindow;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		final MapStatus newStatus = new MapStatus(update.target, update.zoom);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				status = newStatus;
				OnMapStatusChangeListener listener = statusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(newStatus);
					listener.onMapStatusChange(newStatus);
					listener.onMapStatusChangeFinish(newStatus);
				}
			}
		}, durationMs);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	/** The projection of the current status onto the laid-out view, or the screen before layout. */
	public Projection getProjection() {
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		if (width <= 0 || height <= 0) {
			DisplayMetrics metrics = mapView.getContext().getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
		return new Projection(status, width, height);
	}

	/** Adds the overlay; MarkerOptions give a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay;
		if (options instanceof MarkerOptions) {
			overlay = new Marker((MarkerOptions) options);
		} else {
			// TextOptions give a plain Overlay here, where the SDK returns a text overlay.
			overlay = new Overlay();
		}
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	/**
	 * The location layer settings below are only kept, where the real map draws the user's
	 * position from them.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		this.myLocationConfiguration = configuration;
	}

	/**
	 * Only stored; nothing is shown, unlike the real map.
	 */
	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	/**
	 * Fixed here; the real map reports its own limit.
	 */
	public float getMaxZoomLevel() {
		return 21f;
	}

	/**
	 * Not in the SDK: a finger tap at the point, as the renderer would report it. Of the markers
	 * within TAP_TOLERANCE of the point, the nearest is hit (the one added last when several are
	 * equally near) and given to the marker click listener.
	 *
	 * @return whether a marker was hit
	 */
	public boolean tap(LatLng point) {
		Marker hit = null;
		double best = Double.MAX_VALUE;
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof Marker)) {
				continue;
			}
			LatLng position = ((Marker) overlay).getPosition();
			double dLat = Math.abs(position.latitude - point.latitude);
			double dLng = Math.abs(position.longitude - point.longitude);
			if (dLat > TAP_TOLERANCE || dLng > TAP_TOLERANCE) {
				continue;
			}
			double distance = dLat * dLat + dLng * dLng;
			if (distance <= best) {
				best = distance;
				hit = (Marker) overlay;
			}
		}
		if (hit == null) {
			return false;
		}
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(hit);
		}
		return true;
	}
}
