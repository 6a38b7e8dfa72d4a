/*
 * Stores one message as plain strings, flags included, so callers test values such as is_ok by
 * comparing text rather than as booleans. Nothing converts or validates a value. Fields with only
 * a setter, such as is_failure, lead_id and set_team_id, can be filled but cannot be read back
 * through this class.
 */
package com.sylebex.yuedong.Model;

/**
 * A message in the message centre: a team application or invitation, or a qualifying invitation.
 */
public class MessageInfo {
	private String id;
	private String created;
	private String event_id;
	private String is_failure;
	/**
	 * A null here means the value was never set, which is different from any value the server
	 * sent.
	 */
	private String is_ok;
	private String team_id;
	private String lead_id;
	private String send_user;
	private String msg;
	private String pk_type;
	/**
	 * msg_type and pk_type are separate strings; this class maps neither to a kind of message, so
	 * callers make that choice.
	 */
	private String msg_type;
	private String set_team_id;
	/**
	 * Nothing here marks a message as read; the value changes only when a caller sets it.
	 */
	private String lead_user_read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getEvent_id() {
		return event_id;
	}

	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}

	public void setIs_failure(String is_failure) {
		this.is_failure = is_failure;
	}

	public String getIs_ok() {
		return is_ok;
	}

	public void setIs_ok(String is_ok) {
		this.is_ok = is_ok;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public void setLead_id(String lead_id) {
		this.lead_id = lead_id;
	}

	public String getSend_user() {
		return send_user;
	}

	public void setSend_user(String send_user) {
		this.send_user = send_user;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPk_type() {
		return pk_type;
	}

	public void setPk_type(String pk_type) {
		this.pk_type = pk_type;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setSet_team_id(String set_team_id) {
		this.set_team_id = set_team_id;
	}

	public String getLead_user_read() {
		return lead_user_read;
	}

	public void setLead_user_read(String lead_user_read) {
		this.lead_user_read = lead_user_read;
	}
}
