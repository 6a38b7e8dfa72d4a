/*
 * Connects the AMap of the layout's map view to this activity's marker, info-window and camera
 * callbacks. Those callbacks do nothing here, so subclasses override only the ones they need. The
 * map is set up in onCreate with zoom controls hidden and zoom level 15, and moveCamera recenters
 * it.
 */
package com.sylebex.yuedong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * 地图页面基类：持有2D地图，把点击标记、点击信息窗口、镜头移动交给子类处理。
 * The subclass sets its content view (holding a MapView with id map) before calling
 * super.onCreate, and forwards onResume/onPause/onSaveInstanceState to mapView itself.
 */
public class MarkerActivity extends FragmentActivity implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener {
	protected MapView mapView;
	protected AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check keeps the listeners and starting zoom from being applied twice to the
		// same map.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		}
	}

	/**
	 * 把镜头移到指定位置，缩放级别不变；位置为空时不动
	 */
	public void moveCamera(LatLng latLng) {
		if (latLng != null) {
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed, so the map still runs its default marker
		// handling.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}
}
