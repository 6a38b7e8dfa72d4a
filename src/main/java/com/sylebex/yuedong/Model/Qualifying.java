/*
 * Holds one match's scalar fields as strings and its teams in a public list. Times and results are
 * not parsed. Several fields, such as end_time and win_team, can be set but have no getter.
 */
package com.sylebex.yuedong.Model;

import java.util.ArrayList;

/**
 * A qualifying match: its times and state, and its two teams in team.
 */
public class Qualifying {
	private String id;
	private String type;
	private String start_time;
	private String end_time;
	private String created;
	private String address_id;
	private String referee_id;
	private String win_team;
	private String lose_team;
	/**
	 * A text flag; this class does not interpret its values.
	 */
	private String is_null;
	/**
	 * Created empty along with the object, so it is never null unless a caller assigns null. Being
	 * public, it lets callers add teams directly.
	 */
	public ArrayList<TeamInfo> team = new ArrayList<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}

	public void setWin_team(String win_team) {
		this.win_team = win_team;
	}

	public void setLose_team(String lose_team) {
		this.lose_team = lose_team;
	}

	public String getIs_null() {
		return is_null;
	}

	public void setIs_null(String is_null) {
		this.is_null = is_null;
	}

	/**
	 * Returns the live list, not a copy, so edits change this match's teams.
	 */
	public ArrayList<TeamInfo> getTeam() {
		return team;
	}
}
