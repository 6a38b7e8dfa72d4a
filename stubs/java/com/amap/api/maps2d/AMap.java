// Stand-in for the AMap 2D map SDK (a renderer): keeps markers, polylines, camera and listeners in fields.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnCameraChangeListener cameraChangeListener;
	OnMapLoadedListener mapLoadedListener;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		view.invalidate();
		return polyline;
	}

	/** Removes every marker and polyline; the camera stays. */
	public void clear() {
		markers.clear();
		polylines.clear();
		view.invalidate();
	}

	/** Markers added since the last clear(), oldest first. */
	public List<Marker> getMapScreenMarkers() {
		// Unlike AMap, which lists only the markers in the visible area of the map, this stub
		// returns every marker, whether on screen or not.
		return new ArrayList<Marker>(markers);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	/** Applies the update, then calls onCameraChange and onCameraChangeFinish if a listener is set. */
	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		view.invalidate();
		OnCameraChangeListener listener = cameraChangeListener;
		if (listener != null) {
			listener.onCameraChange(camera);
			listener.onCameraChangeFinish(camera);
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** The map counts as loaded at once: onMapLoaded is posted to the main looper. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		mapLoadedListener = listener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (mapLoadedListener == listener) {
						listener.onMapLoaded();
					}
				}
			});
		}
	}
}
