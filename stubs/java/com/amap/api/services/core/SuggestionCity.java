// Stand-in for the AMap search SDK (a geocoding/POI server): another city where the keyword has hits.
package com.amap.api.services.core;

public class SuggestionCity {
	private final String cityName;
	private final String cityCode;
	private final String adCode;

	public SuggestionCity(String cityName, String cityCode, String adCode) {
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adCode = adCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}
}
