// Stand-in for the AMap search SDK (a geocoding/POI server): a POI with details (type only here).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
	public PoiItemDetail(LatLonPoint point, String title) {
		super(point, title);
	}
}
