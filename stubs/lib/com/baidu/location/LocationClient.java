/* Stand-in for Baidu location's LocationClient: a device stand-in whose position is the system property yunbang.location=lat,lng. While started it reports that position to the listeners on the main looper, at once and then every scan span; with the property unset it reports nothing. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String position = System.getProperty("yunbang.location");
			if (position == null) {
				return;
			}
			String[] latLng = position.split(",");
			BDLocation location = new BDLocation(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
