/*
 * Plain holder for one team's qualifying id, team id, score, name and image, all kept as String.
 * Fields are public, so they can be read and written directly or through the accessors.
 */
package com.sylebex.yuedong.Model;

public class TeamInfo {
	public String qualifying_id;
	public String team_id;
	public String team_score;
	public String name;
	public String img;
	
	public String getQualifying_id() {
		return qualifying_id;
	}
	public void setQualifying_id(String qualifying_id) {
		this.qualifying_id = qualifying_id;
	}
	public String getTeam_id() {
		return team_id;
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
	
}
