// Stand-in for the AMap search SDK (a geocoding/POI server): geocodes by place name and reverse-geocodes to the nearest place of PlaceList.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/** Results are posted to the main looper with code 0 (success). */
public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Places of the query's city whose name or address holds the query name (exact names first). */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final List<GeocodeAddress> exact = new ArrayList<GeocodeAddress>();
		List<GeocodeAddress> partial = new ArrayList<GeocodeAddress>();
		String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
		if (name.length() > 0) {
			for (String[] p : PlaceList.all()) {
				if (!PlaceList.inCity(p[PlaceList.CITY], query.getCity())) {
					continue;
				}
				GeocodeAddress a = new GeocodeAddress(p[PlaceList.ADDRESS], p[PlaceList.CITY],
						new LatLonPoint(Double.parseDouble(p[PlaceList.LAT]),
								Double.parseDouble(p[PlaceList.LNG])));
				if (p[PlaceList.NAME].equals(name)) {
					exact.add(a);
				} else if (p[PlaceList.NAME].contains(name) || name.contains(p[PlaceList.NAME])
						|| p[PlaceList.ADDRESS].contains(name)) {
					partial.add(a);
				}
			}
		}
		exact.addAll(partial);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(exact), 0);
				}
			}
		});
	}

	/** The address of the listed place nearest to the point (whatever the radius). */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		String[] p = PlaceList.nearest(point.getLatitude(), point.getLongitude());
		final RegeocodeAddress address = p == null ? null
				: new RegeocodeAddress(p[PlaceList.ADDRESS], p[PlaceList.CITY]);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
				}
			}
		});
	}
}
