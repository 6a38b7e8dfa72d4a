/*
 * Holds a user record with many profile fields, all strings. Only id, jpush_name and img_user have
 * getters, so they are the only values a caller can read back. The rest can be set but cannot be
 * read through this class.
 */
package com.sylebex.yuedong.Model;

/**
 * A member of a team in the remove-member list.
 */
public class RemoveInfo {
	/**
	 * The only identifier with a getter, so it is the value a caller can pass on to name this
	 * member.
	 */
	private String id;
	private String jpush_name;
	private String img_user;
	/**
	 * Values that look numeric, such as age and user_weight, are strings like every other field
	 * here; nothing parses or range-checks them.
	 */
	private String age;
	private String client;
	private String current_city;
	private String created;
	private String energy;
	private String idfa;
	private String is_care;
	/**
	 * isvalid and is_care are text flags with no getter; this class does not interpret their
	 * values.
	 */
	private String isvalid;
	private String last_login;
	private String nickname;
	private String ydq_bg;
	private String user_weight;
	private String telphone;
	/**
	 * Stored as whatever string is given; no set of allowed values is enforced.
	 */
	private String sex;
	private String sport_type;
	private String session_id;
	private String platform;
	private String sign;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setAge(String age) {
		this.age = age;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setCurrent_city(String current_city) {
		this.current_city = current_city;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setEnergy(String energy) {
		this.energy = energy;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setIs_care(String is_care) {
		this.is_care = is_care;
	}

	public void setIsvalid(String isvalid) {
		this.isvalid = isvalid;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setYdq_bg(String ydq_bg) {
		this.ydq_bg = ydq_bg;
	}

	public void setUser_weight(String user_weight) {
		this.user_weight = user_weight;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSport_type(String sport_type) {
		this.sport_type = sport_type;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
