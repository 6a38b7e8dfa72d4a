// Stand-in for the AMap location SDK (a device): reports one fix per request from the system properties yuedong.lat / yuedong.lng.
package com.amap.api.location;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Each requestLocationUpdates / requestLocationData call delivers one AMapLocation, posted to the
 * main looper. {@link #deliverNow()} posts a fresh fix (the properties are read again) to every
 * listener still registered. removeUpdates and destroy stop deliveries, including posted ones.
 * The GPS status has yuedong.satellites satellites (default 8).
 */
public class LocationManagerProxy {
	public static final String GPS_PROVIDER = "gps";

	public static final String PROP_LAT = "yuedong.lat";
	public static final String PROP_LNG = "yuedong.lng";
	public static final String PROP_SATELLITES = "yuedong.satellites";
	public static final double DEFAULT_LAT = 30.6586;
	public static final double DEFAULT_LNG = 104.0648;

	private static final List<LocationManagerProxy> live = new ArrayList<LocationManagerProxy>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private final List<GpsStatus.Listener> gpsListeners = new ArrayList<GpsStatus.Listener>();
	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		LocationManagerProxy proxy = new LocationManagerProxy();
		synchronized (live) {
			live.add(proxy);
		}
		return proxy;
	}

	/**
	 * minTime and minDistance are ignored. Each call sends one fix, while AMap keeps reporting at
	 * that interval until removeUpdates.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		register(provider, listener);
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		register(provider, listener);
	}

	/**
	 * Stored but never read here; in AMap it decides whether GPS may be used for fixes.
	 */
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void removeUpdates(AMapLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void destroy() {
		synchronized (listeners) {
			listeners.clear();
		}
		synchronized (gpsListeners) {
			gpsListeners.clear();
		}
		synchronized (live) {
			live.remove(this);
		}
	}

	/** Posts GPS_EVENT_STARTED and then GPS_EVENT_SATELLITE_STATUS to the listener. */
	public boolean addGpsStatusListener(final GpsStatus.Listener listener) {
		synchronized (gpsListeners) {
			gpsListeners.add(listener);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean active;
				synchronized (gpsListeners) {
					active = gpsListeners.contains(listener);
				}
				if (active) {
					listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
					listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
				}
			}
		});
		return true;
	}

	/** A status holding yuedong.satellites GPS satellites, all used in the fix. */
	public GpsStatus getGpsStatus(GpsStatus status) {
		int count = Integer.parseInt(System.getProperty(PROP_SATELLITES, "8").trim());
		GnssStatus.Builder builder = new GnssStatus.Builder();
		for (int i = 1; i <= count; i++) {
			// Every satellite gets the same signal strength 30 and angles 45 / 90 and has no real
			// sky behind it.
			builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true,
					true, false, 0f, false, 0f);
		}
		return GpsStatus.create(builder.build(), 1000);
	}

	/** Posts a new fix, read from the system properties now, to every registered listener. */
	public static void deliverNow() {
		List<LocationManagerProxy> proxies;
		synchronized (live) {
			proxies = new ArrayList<LocationManagerProxy>(live);
		}
		for (LocationManagerProxy proxy : proxies) {
			List<AMapLocationListener> targets;
			synchronized (proxy.listeners) {
				targets = new ArrayList<AMapLocationListener>(proxy.listeners);
			}
			for (AMapLocationListener listener : targets) {
				proxy.post(GPS_PROVIDER, listener);
			}
		}
	}

	/** The configured position: yuedong.lat / yuedong.lng, or 30.6586 / 104.0648. */
	public static AMapLocation currentLocation(String provider) {
		double lat = Double.parseDouble(System.getProperty(PROP_LAT, String.valueOf(DEFAULT_LAT)).trim());
		double lng = Double.parseDouble(System.getProperty(PROP_LNG, String.valueOf(DEFAULT_LNG)).trim());
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(10f);
		location.setTime(System.currentTimeMillis());
		String[] place = PlaceList.nearest(lat, lng);
		if (place != null) {
			location.setCity(place[PlaceList.CITY]);
			location.setAddress(place[PlaceList.ADDRESS]);
		}
		return location;
	}

	private void register(String provider, AMapLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		post(provider, listener);
	}

	private void post(final String provider, final AMapLocationListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				boolean active;
				synchronized (listeners) {
					active = listeners.contains(listener);
				}
				if (active) {
					listener.onLocationChanged(currentLocation(provider));
				}
			}
		});
	}
}
