/*
 * Stores five strings for one team, each with a getter and a setter. user_num and the other values
 * are kept as given, so nothing here checks that a count is a number.
 */
package com.sylebex.yuedong.Model;

/**
 * A team in the recruiting hall.
 */
public class RecruitInfo {
	private String id;
	private String name;
	private String img;
	private String user_num;
	private String watchword;

	public String getId() {
		return id;
	}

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

	public String getUser_num() {
		return user_num;
	}

	public void setUser_num(String user_num) {
		this.user_num = user_num;
	}

	public String getWatchword() {
		return watchword;
	}

	public void setWatchword(String watchword) {
		this.watchword = watchword;
	}
}
