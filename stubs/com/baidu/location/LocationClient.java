/*
 * Stand-in for the Baidu location SDK: the client that asks the device for its position.
 * The device's position is given by system properties: stub.location.lat and stub.location.lng
 * (decimal degrees) and optionally stub.location.address. start() and requestLocation() each
 * deliver one fix with that position to the registered listeners, posted on the main thread;
 * without both lat and lng the device has no position and nothing is delivered. stop() ends
 * delivery, including fixes posted but not yet delivered. Periodic fixes (scan span) are not made.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String PROPERTY_LAT = "stub.location.lat";
	private static final String PROPERTY_LNG = "stub.location.lng";
	private static final String PROPERTY_ADDRESS = "stub.location.address";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		deliverFix();
	}

	/** Asks for one fix now; only a started client delivers one. Always returns 0. */
	public int requestLocation() {
		// An unstarted client still gets 0 here, where the real client returns a nonzero code.
		if (started) {
			deliverFix();
		}
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}

	private void deliverFix() {
		String lat = System.getProperty(PROPERTY_LAT);
		String lng = System.getProperty(PROPERTY_LNG);
		if (lat == null || lng == null) {
			return;
		}
		final BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty(PROPERTY_ADDRESS));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
