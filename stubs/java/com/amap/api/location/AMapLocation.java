// Stand-in for the AMap location SDK (a device): a Location that also carries the city and address of the fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city = "";
	private String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
