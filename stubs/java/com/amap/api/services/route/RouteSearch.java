// Stand-in for the AMap search SDK (a geocoding/POI server): route search (type only here).
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {
	public RouteSearch(Context context) {
	}
}
