/*
 * Holds one event definition: creator open_id, team_num, pk_system, pk_type, pk_name, address,
 * describe, wheel, sign-up end time and creation time, plus hadTeamNum. Every value is a String
 * with no parsing or checks. The constructor fills eleven fields in declaration order, while
 * hadTeamNum is left outside it and can only be set through its own setter.
 */
package com.sylebex.yuedong.Model;

public class WeiSaiInfo {

	private String id;
	private String open_id;
	private String team_num;
	private String pk_system;
	private String address;
	private String pk_name;
	private String pk_type;

	private String describe;
	private String wheel;

	private String sign_up_end_time;
	private String created;

	/**
	 * Not part of either constructor, so it remains null until setHadTeamNum is called, even on a
	 * fully constructed object.
	 */
	private String hadTeamNum;

	public void setHadTeamNum(String hadTeamNum) {
		this.hadTeamNum = hadTeamNum;
	}

	public String getHadTeamNum() {
		return hadTeamNum;
	}

	/**
	 * Leaves every field null; the setters must supply values before the object is read.
	 */
	public WeiSaiInfo() {
		super();
	}

	/**
	 * Assigns the eleven Strings in parameter order with no validation. Since all share one type,
	 * arguments passed in a shifted order, for example team_num and pk_system, still compile and
	 * end up in the wrong fields.
	 */
	public WeiSaiInfo(String id, String open_id, String team_num,
			String pk_system, String address, String pk_name, String pk_type,
			String describe, String wheel, String sign_up_end_time,
			String created) {
		super();
		this.id = id;
		this.open_id = open_id;
		this.team_num = team_num;
		this.pk_system = pk_system;
		this.address = address;
		this.pk_name = pk_name;
		this.pk_type = pk_type;
		this.describe = describe;
		this.wheel = wheel;
		this.sign_up_end_time = sign_up_end_time;
		this.created = created;
	}

	public String getId() {
		return id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public String getTeam_num() {
		return team_num;
	}

	public String getPk_system() {
		return pk_system;
	}

	public String getAddress() {
		return address;
	}

	public String getPk_name() {
		return pk_name;
	}

	public String getPk_type() {
		return pk_type;
	}

	public String getDescribe() {
		return describe;
	}

	public String getWheel() {
		return wheel;
	}

	public String getSign_up_end_time() {
		return sign_up_end_time;
	}

	public String getCreated() {
		return created;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public void setTeam_num(String team_num) {
		this.team_num = team_num;
	}

	public void setPk_system(String pk_system) {
		this.pk_system = pk_system;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPk_name(String pk_name) {
		this.pk_name = pk_name;
	}

	public void setPk_type(String pk_type) {
		this.pk_type = pk_type;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setWheel(String wheel) {
		this.wheel = wheel;
	}

	public void setSign_up_end_time(String sign_up_end_time) {
		this.sign_up_end_time = sign_up_end_time;
	}

	public void setCreated(String created) {
		this.created = created;
	}

}
