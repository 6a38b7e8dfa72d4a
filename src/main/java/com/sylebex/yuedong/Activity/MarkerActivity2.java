/*
 * Sets the activity_marker2 layout and implements AMap's marker, map-load, map-click,
 * camera-callback and info-window interfaces with empty or default bodies. No map listener is
 * registered in this class.
 */
package com.sylebex.yuedong.Activity;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sylebex.yuedong.BaseActivity.BaseACAActivity;
import com.sylebex.yuedong.R;

public class MarkerActivity2 extends BaseACAActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.CancelableCallback,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker2);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false leaves the map free to run its own default handling of the marker click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Returning null from this method and from getInfoContents lets AMap fall back to its default
     * info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
