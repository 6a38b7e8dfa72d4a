/*
 * Stores a team's display fields as strings; id and lead_id can only be set, while the rest can
 * also be read back.
 */
package com.sylebex.yuedong.Model;

/**
 * A team as its page shows it: name, logo, rank, watchword, member count, whether the caller is in it.
 */
public class PlayerInfo2 {
	private String id;
	private String name;
	private String img;
	private String lead_id;
	/**
	 * Kept as text, so a string comparison sorts "10" before "9".
	 */
	private String ranking;
	private String watchword;
	private String user_num;
	/**
	 * A string, not a boolean: a caller tests membership by comparing text, and null means the
	 * value was never set.
	 */
	private String is_me;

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

	public void setLead_id(String lead_id) {
		this.lead_id = lead_id;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getWatchword() {
		return watchword;
	}

	public void setWatchword(String watchword) {
		this.watchword = watchword;
	}

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public String getIs_me() {
		return is_me;
	}

	public void setIs_me(String is_me) {
		this.is_me = is_me;
	}
}
