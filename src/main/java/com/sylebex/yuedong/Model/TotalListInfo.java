/*
 * Flattens one event record (start and end time, type, winning and losing team, referee, address,
 * creation time) together with one team's qualifying id, team id, score, name and image into a
 * single object. Every field, including times and scores, is a String, so any numeric or date
 * comparison has to parse the value first. Instances are built either empty and filled through
 * setters, or all at once through the fifteen-argument constructor.
 */
package com.sylebex.yuedong.Model;

// 成绩，赛事类
public class TotalListInfo {

	/**
	 * Event-level fields; the two ids and the time fields hold the raw strings as given, with no
	 * parsing or validation.
	 */
	private String id;
	private String address_id;
	private String referee_id;
	private String start_time;
	private String end_time;
	private String type;
	private String win_team;
	private String lose_team;
	private String created;
	private String team;
	/**
	 * Team-level fields, matching those of TeamInfo, sit beside the event fields so one object can
	 * back a single list row.
	 */
	private String qualifying_id;
	private String team_id;
	private String team_score;
	private String name;
	private String img;

	/**
	 * Leaves every field null; the setters must be called before the getters return anything else.
	 */
	public TotalListInfo() {
		super();
	}

	/**
	 * Assigns the fifteen Strings strictly in parameter order, with no checks. Because all of them
	 * share one type, a swapped pair such as win_team and lose_team still compiles and stores the
	 * wrong values silently.
	 */
	public TotalListInfo(String id, String address_id, String referee_id,
			String start_time, String end_time, String type, String win_team,
			String lose_team, String created, String team,
			String qualifying_id, String team_id, String team_score,
			String name, String img) {
		super();
		this.id = id;
		this.address_id = address_id;
		this.referee_id = referee_id;
		this.start_time = start_time;
		this.end_time = end_time;
		this.type = type;
		this.win_team = win_team;
		this.lose_team = lose_team;
		this.created = created;
		this.team = team;
		this.qualifying_id = qualifying_id;
		this.team_id = team_id;
		this.team_score = team_score;
		this.name = name;
		this.img = img;
	}

	public String getId() {
		return id;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getReferee_id() {
		return referee_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getType() {
		return type;
	}

	public String getWin_team() {
		return win_team;
	}

	public String getLose_team() {
		return lose_team;
	}

	public String getCreated() {
		return created;
	}

	public String getTeam() {
		return team;
	}

	public String getQualifying_id() {
		return qualifying_id;
	}

	public String getTeam_id() {
		return team_id;
	}

	public String getTeam_score() {
		return team_score;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWin_team(String win_team) {
		this.win_team = win_team;
	}

	public void setLose_team(String lose_team) {
		this.lose_team = lose_team;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	public void setQualifying_id(String qualifying_id) {
		this.qualifying_id = qualifying_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public void setTeam_score(String team_score) {
		this.team_score = team_score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
