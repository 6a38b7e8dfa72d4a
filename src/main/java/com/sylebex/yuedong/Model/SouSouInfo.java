/*
 * Keeps a team's id, name, logo and watchword as strings plus a selected flag. SousouAddInfo
 * extends it without adding anything.
 */
package com.sylebex.yuedong.Model;

/**
 * A team in a search or recommendation list, and whether it is picked.
 */
public class SouSouInfo {
	private String id;
	private String name;
	private String img;
	private String watchword;
	/**
	 * False for each new object; picking one team does not clear the flag on the others.
	 */
	private boolean selected;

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

	public String getWatchword() {
		return watchword;
	}

	public void setWatchword(String watchword) {
		this.watchword = watchword;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
