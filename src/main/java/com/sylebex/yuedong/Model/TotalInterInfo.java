/*
 * Bean pairing a team's name, image and score with an event's start time, type and qualifying id.
 * Either constructor can fill it, or the setters can.
 */
package com.sylebex.yuedong.Model;

public class TotalInterInfo {

	private String name;
	private String img;
	private String team_score;
	/**
	 * Capitalised field; getTeam_id and setTeam_id read and write it, so only the accessor names
	 * match the other model classes.
	 */
	private String Team_id;
	private String start_time;
	private String type;
	/**
	 * Neither constructor sets is_null or is_invitation, so they stay null until their setters are
	 * called.
	 */
	private String is_null;
	private String is_invitation;
	private String qualifying_id;

	public void setIs_null(String is_null) {
		this.is_null = is_null;
	}

	public String getIs_null() {
		return is_null;
	}

	public void setIs_invitation(String is_invitation) {
		this.is_invitation = is_invitation;
	}

	public String getIs_invitation() {
		return is_invitation;
	}

	public void setQualifying_id(String qualifying_id) {
		this.qualifying_id = qualifying_id;
	}

	public String getQualifying_id() {
		return qualifying_id;
	}

	/**
	 * Seven-argument form; every parameter is a String, so arguments passed in the wrong order
	 * still compile and land in the wrong field.
	 */
	public TotalInterInfo(String name, String img, String team_score,
			String team_id, String start_time, String type, String qualifying_id) {
		super();
		this.name = name;
		this.img = img;
		this.team_score = team_score;
		this.Team_id = team_id;
		this.start_time = start_time;
		this.type = type;
		this.qualifying_id = qualifying_id;
	}

	public TotalInterInfo() {
		super();
	}

	/**
	 * Same as the seven-argument constructor but without qualifying_id, which stays null until
	 * setQualifying_id is called.
	 */
	public TotalInterInfo(String name, String img, String team_score,
			String team_id, String start_time, String type) {
		super();
		this.name = name;
		this.img = img;
		this.team_score = team_score;
		Team_id = team_id;
		this.start_time = start_time;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getTeam_score() {
		return team_score;
	}

	public String getTeam_id() {
		return Team_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getType() {
		return type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTeam_score(String team_score) {
		this.team_score = team_score;
	}

	public void setTeam_id(String team_id) {
		Team_id = team_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setType(String type) {
		this.type = type;
	}

}
