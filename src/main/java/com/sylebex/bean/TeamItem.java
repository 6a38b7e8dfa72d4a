package com.sylebex.bean;

/**
 * A team row: its id, name and logo.
 */
public class TeamItem {
	String action_id;
	String team_name;
	String team_image;
	public String getAction_id() {
		return action_id;
	}
	public String getTeam_name() {
		return team_name;
	}
	public String getTeam_image() {
		return team_image;
	}
}
