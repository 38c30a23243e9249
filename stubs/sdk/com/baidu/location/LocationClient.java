// Stand-in for the location SDK's client (com.baidu.location.LocationClient): once started it reads the last known
// location from Android's LocationManager (gps when the option opens it, then network, then passive) and delivers
// it on the main thread to the registered listeners as a BDLocation, with no location as type 62 and no
// coordinates; with a scan span of 1000 ms or more it delivers again every span until stopped. Coordinates are
// passed on as Android gives them (no datum conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readLastKnownLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation readLastKnownLocation() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return result;
		}
		String[] providers = option.isOpenGps()
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
		for (String provider : providers) {
			Location location;
			try {
				location = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// no location permission: nothing to read
				return result;
			} catch (IllegalArgumentException e) {
				// the phone has no such provider
				continue;
			}
			if (location != null) {
				result.latitude = location.getLatitude();
				result.longitude = location.getLongitude();
				result.radius = location.getAccuracy();
				result.locType = LocationManager.GPS_PROVIDER.equals(provider)
						? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
				return result;
			}
		}
		return result;
	}
}
