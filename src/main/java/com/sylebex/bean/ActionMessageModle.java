/*
 * Carries one activity's details as loose fields with paired getters and setters and no
 * validation. PopFragment.newInstance reads every getter into a Bundle, so each field here becomes
 * one argument of the popup card; a new field needs a matching put there to reach the card.
 */
package com.sylebex.bean;

public class ActionMessageModle {
	private String action_name;
	private String action_leader;
	private String action_time;
	private String action_address;
	private String leader_image;
	/**
	 * Comma-separated image URLs of joined members; PopFragment draws one icon per entry and
	 * leaves it out of the arguments when null.
	 */
	private String join_list;
	private String action_id;
	/**
	 * PopFragment shows it after the joined count, as in 已加入3/10 for three entries and a limit of
	 * 10; unset it stays 0.
	 */
	private int action_limit_num;
	private String group_id;
	/**
	 * PopFragment compares it to "1" to show the joined state; any other value keeps the join
	 * button active.
	 */
	private String is_join;
	private String action_note;
	private String action_type;
	public String getAction_name() {
		return action_name;
	}
	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}
	public String getAction_leader() {
		return action_leader;
	}
	public void setAction_leader(String action_leader) {
		this.action_leader = action_leader;
	}
	public String getAction_time() {
		return action_time;
	}
	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}
	public String getAction_address() {
		return action_address;
	}
	public void setAction_address(String action_address) {
		this.action_address = action_address;
	}
	public String getLeader_image() {
		return leader_image;
	}
	public void setLeader_image(String leader_image) {
		this.leader_image = leader_image;
	}
	public String getJoin_list() {
		return join_list;
	}
	public void setJoin_list(String join_list) {
		this.join_list = join_list;
	}
	public String getAction_id() {
		return action_id;
	}
	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}
	public int getAction_limit_num() {
		return action_limit_num;
	}
	public void setAction_limit_num(int action_limit_num) {
		this.action_limit_num = action_limit_num;
	}
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getIs_join() {
		return is_join;
	}
	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}
	public String getAction_note() {
		return action_note;
	}
	public void setAction_note(String action_note) {
		this.action_note = action_note;
	}
	public String getAction_type() {
		return action_type;
	}
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	

}
