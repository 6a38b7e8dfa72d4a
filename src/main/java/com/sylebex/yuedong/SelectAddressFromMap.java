/*
 * Lets the user pan the map and takes its centre as the chosen place. Each time the camera stops,
 * the centre is stored, address is cleared and an asynchronous reverse-geocode is started. The
 * answer fills the address text only if it is still for the stored centre. The ensure button
 * returns the result only after such an answer has arrived, and the MapView receives the
 * activity's lifecycle calls.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import tool.Global;

/**
 * Picks a place on the map: the centre of the map is the place, its address comes from reverse
 * geocoding. Returns "city", "address" and the doubles "latitude" and "altitude" (the longitude)
 * with the result code Global.SELECTADDRESSFROMMAPACTIVITY.
 */
public class SelectAddressFromMap extends Activity implements OnClickListener, AMap.OnCameraChangeListener,
		GeocodeSearch.OnGeocodeSearchListener {

	/**
	 * center, city and address describe the last place looked up; address stays null until an
	 * answer for center arrives.
	 */
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocoderSearch;
	private TextView address_text;
	private LatLng center;
	private String city;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address_from_map);
		findViewById(R.id.goback).setOnClickListener(this);
		findViewById(R.id.ensure).setOnClickListener(this);
		address_text = (TextView) findViewById(R.id.map_address);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView gets onCreate before getMap is called; onResume, onPause and onDestroy are
		// forwarded to it below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The listeners are in place before the camera moves, so the first move starts a lookup.
		aMap.setOnCameraChangeListener(this);
		if (Global.local != null) {
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(Global.local));
		} else {
			// With no known location the camera is not moved, so the lookup for the current camera
			// position is started directly.
			onCameraChangeFinish(aMap.getCameraPosition());
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		center = position.target;
		// Cleared so that ensure waits; otherwise an address found for an older centre could be
		// returned with the new coordinates.
		address = null;
		address_text.setText("正在获取地址...");
		// 200 is the query radius; the answer arrives later in onRegeocodeSearched.
		geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(center.latitude, center.longitude), 200,
				GeocodeSearch.AMAP));
	}

	/**
	 * Exact double equality works because the query was built from center's own values. If the
	 * camera has moved on since, the stale answer is dropped. A non-zero rCode or an empty result
	 * leaves address null, so ensure keeps waiting.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only the answer for the current centre counts.
		if (rCode == 0 && result != null && result.getRegeocodeAddress() != null
				&& result.getRegeocodeQuery().getPoint().getLatitude() == center.latitude
				&& result.getRegeocodeQuery().getPoint().getLongitude() == center.longitude) {
			city = result.getRegeocodeAddress().getCity();
			address = result.getRegeocodeAddress().getFormatAddress();
			address_text.setText(address);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.ensure:
			// Null from each camera stop until a matching answer arrives; until then, pressing
			// ensure only shows a wait message.
			if (address == null) {
				address_text.setText("请稍候，正在获取地址");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("city", city);
			intent.putExtra("address", address);
			intent.putExtra("latitude", center.latitude);
			intent.putExtra("altitude", center.longitude);
			// Callers must check for this code, not RESULT_OK; leaving through goback sets no
			// result.
			setResult(Global.SELECTADDRESSFROMMAPACTIVITY, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
