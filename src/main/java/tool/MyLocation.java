/*
 * Creating an instance is enough to start AMap location updates for the given activity, with this
 * object as the listener. Only the AMapLocation callback does any work: each fix overwrites the
 * shared Global fields and the two cache entries, so readers always see the latest fix. The other
 * listener methods are empty.
 */
package tool;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.sylebex.yuedong.ntool.CacheTool;

/**
 * 开始定位：每次定位结果记入 Global.local、Global.city、Global.address，供发布活动和回到我的位置使用；
 * 纬度、经度另存入缓存 "altitude"、"latitude"，地图回到前台时据此刷新附近活动。
 */
public class MyLocation implements AMapLocationListener {

	public MyLocation(Activity activity) {
		// Uses the "lbs" provider, asking for updates at most every 2000 ms and after 10 m of
		// movement.
		LocationManagerProxy.getInstance(activity).requestLocationData("lbs", 2000, 10, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		Global.local = new LatLng(location.getLatitude(), location.getLongitude());
		Global.city = location.getCity();
		Global.address = location.getAddress();
		// Both values are stored as text from String.valueOf, so readers must parse them back into
		// numbers.
		CacheTool.setCache("altitude", String.valueOf(location.getLatitude()));
		CacheTool.setCache("latitude", String.valueOf(location.getLongitude()));
	}

	/**
	 * Fixes that arrive as plain Location objects are ignored; only the AMapLocation overload
	 * updates state.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
