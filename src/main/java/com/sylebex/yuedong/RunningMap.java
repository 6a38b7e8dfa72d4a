/*
 * Runs an outdoor run map built on an AMap MapView that receives GPS fixes every 1000 ms or 10 m.
 * A GPS status listener keeps a count of listed satellites. Each fix clears the map and redraws
 * the position marker. While a run is started and the satellite count is above zero, the fix is
 * also added to the PathDB track, and the track's path is drawn as a red polyline. The start
 * button only toggles the chronometer and the searching overlay. The back image posts the PathDB
 * distance and the elapsed seconds, then finishes. The indoor button opens RunningInRoom for a
 * result.
 */
package com.sylebex.yuedong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.route.RouteSearch;
import com.solratra.thesceneryalong.utils.location.PathDB;
import com.sylebex.Http.DomainCross;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tool.Global;
import tool.MyLocation;

/**
 * 跑步地图页面
 * 
 */
public class RunningMap extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, AMapLocationListener, AMap.OnMapLoadedListener,
		GpsStatus.Listener {
	/* UI变量区 */
	private LinearLayout Searching;// gps正则搜索中页面
	/**
	 * Its lifecycle is forwarded from this activity's onCreate, onResume, onPause,
	 * onSaveInstanceState and onDestroy.
	 */
	private MapView mapView;
	private Marker myLocalMark;// 我的当前定制位置

	private ImageView Start_running = null;

	private Button run_room;

	private Chronometer timer;
	/**
	 * Earth's equatorial radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	// / 高德地图服务变量区
	private AMap aMap;
	private RouteSearch routeSearch;
	private Polyline polyline;// 轨迹显示

	/**
	 * Replaced as a whole by PathDB's path on each accepted fix and drawn as the polyline after
	 * every fix; it stays empty until the first accepted point.
	 */
	public List<LatLng> list = new ArrayList<LatLng>();// gps坐标集合，用于描点功能

	private boolean IS_START = false;// 是否开始记步

	private LatLng LastTime = null; // 上次位置暂存

	private double have_run = 0.0;// 跑了多少公里

	private TextView km_to_begin = null;

	/**
	 * Stays false until the first fix has centred the camera.
	 */
	private boolean isFirstLocation = false;// 是否第一次定位

	private Location mCurrentLocation;
	/**
	 * Rewritten on each satellite-status event; onLocationChanged records track points only while
	 * it is above zero.
	 */
	private int mSatelliteNum;// gps卫星数量
	private List<GpsSatellite> numSatelliteList = new ArrayList<GpsSatellite>();

	LocationManagerProxy locationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.running_map);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		new MyLocation(this);

		//高德位置请求

		locationManager = LocationManagerProxy.getInstance(RunningMap.this);
		
		// The "gps" provider is used with at least 1000 ms and 10 m between fixes. Fixes arrive in
		// onLocationChanged(AMapLocation); the registration is removed in onDestroy.
		locationManager.requestLocationUpdates(
				"gps", 1000, 10, RunningMap.this);
		locationManager.addGpsStatusListener(this);// gps状态监听
		
		
		((ImageView) findViewById(R.id.goback)).setOnClickListener(this);

		init();

		Start_running = (ImageView) findViewById(R.id.start_running);

		run_room = (Button) findViewById(R.id.to_room_run);

		run_room.setOnClickListener(this);

		Start_running.setOnClickListener(this);

		Searching = (LinearLayout) findViewById(R.id.gps_searching);

		timer = (Chronometer) findViewById(R.id.timer);
		timer.setBase(SystemClock.elapsedRealtime());

	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null check makes a repeated call harmless. The first call registers the load
		// listener, hides the zoom buttons and sets zoom level 16.
		if (aMap == null) {
			aMap = mapView.getMap();
			
			aMap.setOnMapLoadedListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);// 设置放大缩小按钮
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));// 缩放级别16
			
		
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 在地图添加我的定位点
	 * @param latlng
	 */
	public void addMyMarkersToMap(LatLng latlng) {
		// 添加当前坐标
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng);
		// Anchor 0.5, 0.5 centres the icon on the point. Each fix creates a new marker after
		// aMap.clear has removed the old one.
		markerOption.anchor(0.5f, 0.5f);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.run_point));
		myLocalMark=aMap.addMarker(markerOption);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			Toast.makeText(this, "正在保存数据...", 10000).show();
			final String time = String
					.valueOf((SystemClock.elapsedRealtime() - timer.getBase()) / 1000);
			Log.i("saveData", time);
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<NameValuePair> PostData = new ArrayList<NameValuePair>();
					// PathDB's accumulated distance, divided by 1000, is sent under "km".
					PostData.add(new BasicNameValuePair("km", String.valueOf(PathDB.getInstance().getDistance() / 1000)));
					PostData.add(new BasicNameValuePair("time", time));
					DomainCross.send(Global.static_url + "/my_run_save.php",
							PostData);

					RunningMap.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Unlike RunningInRoom, this screen finishes without setting a result.
							RunningMap.this.finish();
						}
					});
				}
			}).start();

			break;
		case R.id.start_running:
			// The start branch resets the timer and shows the searching overlay. The overlay stays
			// visible until a fix is accepted into the track in onLocationChanged.
			if (!IS_START) {
				timer.setBase(SystemClock.elapsedRealtime());
				Start_running.setImageResource(R.drawable.running_pause);
				IS_START = true;
				timer.start();
				
				Searching.setVisibility(View.VISIBLE);
			} else {
				Start_running.setImageResource(R.drawable.running_play);
				IS_START = false;
				Searching.setVisibility(View.GONE);
				timer.stop();
			}
			break;

		case R.id.to_room_run:
			// The request code is matched in onActivityResult together with the child's RUNINROMM
			// result.
			Intent intent_run_map = new Intent();
			intent_run_map.setClass(this, RunningInRoom.class);
			startActivityForResult(intent_run_map,
					Global.RUNNINGMAPACTIVITY);

			break;

		}

	}

	/**
	 * This is the platform callback and is left empty; fixes are handled by the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onMapLoaded() {
	
	}

	// 计算距离 return mi
	public static double getDistance(LatLng latitude1, LatLng latitude2) {
		double radLat1 = rad(latitude1.latitude);
		double radLat2 = rad(latitude2.latitude);
		double a = radLat1 - radLat2;
		double b = rad(latitude1.longitude) - rad(latitude2.longitude);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places: 123.456789 becomes 123.4568.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes at once, without the upload that the goback button performs; it
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// back key or goback: the fixes and the GPS status listener end with the page
		locationManager.removeUpdates(this);
		locationManager.destroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RUNINROMM closes this screen; any other result from RunningInRoom leaves the map
		// open.
		if (requestCode == Global.RUNNINGMAPACTIVITY) {
			if (resultCode == Global.RUNINROMM) {
				finish();
			}
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// A fresh status snapshot is fetched on every event by passing null.
		GpsStatus gpsStatus = locationManager.getGpsStatus(null);
		GetGPSStatus(event, gpsStatus);

	}

	private void GetGPSStatus(int event, GpsStatus mGpsStatus) {
		if (mGpsStatus == null) {
			// 没有GPS状态时不处理
		} else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int maxSatellites = mGpsStatus.getMaxSatellites();
			Iterator<GpsSatellite> iters = mGpsStatus.getSatellites()
					.iterator();
			// The list is cleared on each status event, so the count reflects only the latest
			// listing.
			numSatelliteList.clear();
			int count = 0;

			// The loop stops after at most maxSatellites + 1 entries. Every satellite listed is
			// counted, including ones not used in a fix.
			while (iters.hasNext() && count <= maxSatellites) {
				GpsSatellite s = iters.next();
				numSatelliteList.add(s);
				count++;
			}
			mSatelliteNum = numSatelliteList.size();
		} else if (event == GpsStatus.GPS_EVENT_STARTED) {
			Log.i("GPSStart", "start");
		} else if (event == GpsStatus.GPS_EVENT_STOPPED) {
			Log.i("GPSEnd", "end");
		}
	}

	@Override
	public void onLocationChanged(AMapLocation local) {
		// Clearing removes the old marker and polyline, so exactly one of each is redrawn per fix.
		aMap.clear();
		// The pattern keeps 9 decimals, e.g. 39.9087 is formatted as 39.908700000 before being
		// parsed back; always with a point, which parseDouble reads whatever the locale.
		DecimalFormat df = new DecimalFormat("#.000000000", DecimalFormatSymbols.getInstance(Locale.US));
		LatLng la = new LatLng(Double.parseDouble(df.format(local
				.getLatitude())), Double.parseDouble(df.format(local
				.getLongitude())));
		
		addMyMarkersToMap(la);
		
		
		String s = "Local>" + local.getLatitude() + "," + local.getLongitude()
				+ ":";
		// A point is recorded only while started and with at least one satellite. Only when PathDB
		// accepts it does the camera follow, the path refresh and the overlay hide.
		if (IS_START) {
			if (mSatelliteNum > 0 ) {// 在卫星可用的情况下
				boolean rs = PathDB.getInstance().addTrackPointToCurTrack(local);
				if (rs) {
					aMap.moveCamera(CameraUpdateFactory
							.changeLatLng(new LatLng(local.getLatitude(), local
									.getLongitude())));
					list = PathDB.getInstance().getLatLngPath();
					final boolean result = rs;
					// runOnUiThread runs the task immediately when already on the UI thread;
					// otherwise it posts it.
					runOnUiThread( new Runnable() {
						
						@Override
						public void run() {
							if (result) {
								Searching.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		}
		// The first fix centres the camera whether or not a run has started.
		if (!isFirstLocation) {
			aMap.moveCamera(CameraUpdateFactory
					.changeLatLng(new LatLng(local.getLatitude(), local
							.getLongitude())));
			isFirstLocation = true;
		}
		
		// The line is redrawn from list after every fix, even when not started, so the last
		// recorded path stays visible.
		polyline = aMap.addPolyline(new PolylineOptions().addAll(list));
		polyline.setWidth( 10);
		polyline.setColor(Color.RED);
		
	}

}
