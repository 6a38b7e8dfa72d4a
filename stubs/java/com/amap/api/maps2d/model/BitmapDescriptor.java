// Stand-in for the AMap 2D map SDK (a renderer): a marker icon (the stand-in draws no icons).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
