/*
 * Holds one side of a match in String fields written through setters. Only name, img, team_score,
 * type, created and address_name can be read back through getters. Every field starts as null, and
 * each getter returns null until its setter is called.
 */
package com.sylebex.yuedong.Model;

/**
 * One side of a match in its detail screen: the team, its score, and the match's place and times.
 */
public class GameSwitInfo {
	private String id;
	private String name;
	private String img;
	private String team_id;
	/**
	 * The score is kept as text, so parse it before adding or comparing: as text, "9" sorts after
	 * "10".
	 */
	private String team_score;
	private String type;
	/**
	 * created, start_time and end_time are held as plain text in whatever form they were set;
	 * nothing here parses or checks them.
	 */
	private String created;
	private String start_time;
	private String end_time;
	private String address_id;
	private String address_name;
	private String referee_id;
	private String is_over;
	private String color;
	private String color_id;
	/**
	 * win_team and lose_team are set independently of team_score, and nothing here ties them to
	 * the scores.
	 */
	private String win_team;
	private String lose_team;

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

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_score() {
		return team_score;
	}

	public void setTeam_score(String team_score) {
		this.team_score = team_score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public void setReferee_id(String referee_id) {
		this.referee_id = referee_id;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setColor_id(String color_id) {
		this.color_id = color_id;
	}

	public void setWin_team(String win_team) {
		this.win_team = win_team;
	}

	public void setLose_team(String lose_team) {
		this.lose_team = lose_team;
	}
}
