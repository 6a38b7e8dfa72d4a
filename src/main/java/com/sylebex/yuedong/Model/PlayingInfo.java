/*
 * Stores a stadium's listing fields as strings plus a selection flag. fee and distance pass
 * through unformatted and unparsed.
 */
package com.sylebex.yuedong.Model;

/**
 * A stadium where a ranked match can be booked, with its fee and distance.
 */
public class PlayingInfo {
	private String id;
	private String name;
	private String img;
	private String address;
	private String fee;
	private String distance;
	/**
	 * lat/lng and latitude/longitude are two pairs, each set independently; neither pair has a
	 * getter, and nothing reconciles them.
	 */
	private String lat;
	private String lng;
	private String latitude;
	private String longitude;
	/**
	 * False on creation. Setting it on one stadium does not clear it on the others, so enforcing a
	 * single choice is up to the caller.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
