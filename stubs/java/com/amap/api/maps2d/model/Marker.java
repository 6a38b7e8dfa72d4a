// Stand-in for the AMap 2D map SDK (a renderer): a marker on the map, holding the options it was added with.
package com.amap.api.maps2d.model;

public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}
}
