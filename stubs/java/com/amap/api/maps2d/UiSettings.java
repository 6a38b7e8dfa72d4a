// Stand-in for the AMap 2D map SDK (a renderer): the map's UI switches (the stand-in shows no controls).
package com.amap.api.maps2d;

public class UiSettings {
	UiSettings() {
	}

	/**
	 * Ignored here, unlike the AMap SDK, which shows or hides the zoom buttons.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
