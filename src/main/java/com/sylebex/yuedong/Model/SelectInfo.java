/*
 * Stores a team's fields as strings. Only id has a getter, so it is the one value a caller can
 * read back; the others can only be set.
 */
package com.sylebex.yuedong.Model;

/**
 * The user's team as shown when picking teammates.
 */
public class SelectInfo {
	private String id;
	private String name;
	private String img;
	private String watchword;
	private String lead_id;
	private String user_num;
	private String ranking;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setWatchword(String watchword) {
		this.watchword = watchword;
	}

	public void setLead_id(String lead_id) {
		this.lead_id = lead_id;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
