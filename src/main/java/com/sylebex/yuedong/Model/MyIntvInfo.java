/*
 * Holds four strings for one match, each with a getter and a setter. event_id and type are kept as
 * raw text and not interpreted here, so any comparison is left to the caller.
 */
package com.sylebex.yuedong.Model;

/**
 * One match of the user's, as listed to switch the one shown on the qualifying header.
 */
public class MyIntvInfo {
	private String event_id;
	private String title;
	private String address;
	private String type;

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
