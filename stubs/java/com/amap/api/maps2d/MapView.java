// Stand-in for the AMap 2D map SDK (a renderer): a plain View that owns one AMap keeping markers, lines and camera.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	/**
	 * Does nothing, unlike the AMap SDK, whose MapView sets up its map here.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null) {
			map.clear();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
