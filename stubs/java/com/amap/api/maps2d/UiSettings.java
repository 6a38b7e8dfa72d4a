// Stand-in for the AMap 2D map SDK (a renderer): the map's UI switches, kept in fields.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
