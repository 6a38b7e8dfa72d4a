// Stand-in for the AMap search SDK (a geocoding/POI server): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String city;
	private final String building;

	RegeocodeAddress(String formatAddress, String city, String building) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.building = building;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
