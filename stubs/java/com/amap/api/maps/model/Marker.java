// Stand-in for the AMap 3D map SDK (types only): a marker on the map.
package com.amap.api.maps.model;

public final class Marker {
	private final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
