/*
 * Stores a member's profile and ranking fields as unparsed strings, each with a getter and a
 * setter. One boolean records whether the member is picked in a chooser.
 */
package com.sylebex.yuedong.Model;

/**
 * A team member as the team page and the player picker list them.
 */
public class PlayerInfo {
	private String user_id;
	private String jpush_name;
	private String img_user;
	private String level;
	/**
	 * level, level_name and level_num are set independently; nothing here keeps them consistent
	 * with each other.
	 */
	private String level_name;
	private String level_num;
	private String professional_name;
	/**
	 * Kept as text, so a string sort puts "100" before "99"; parse the value before comparing.
	 */
	private String score;
	/**
	 * False for each new object. The flag lives only in this object, so a picker must keep the
	 * same instances it shows in order to read the picks back.
	 */
	private boolean selected;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getJpush_name() {
		return jpush_name;
	}

	public void setJpush_name(String jpush_name) {
		this.jpush_name = jpush_name;
	}

	public String getImg_user() {
		return img_user;
	}

	public void setImg_user(String img_user) {
		this.img_user = img_user;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public String getLevel_num() {
		return level_num;
	}

	public void setLevel_num(String level_num) {
		this.level_num = level_num;
	}

	public String getProfessional_name() {
		return professional_name;
	}

	public void setProfessional_name(String professional_name) {
		this.professional_name = professional_name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
