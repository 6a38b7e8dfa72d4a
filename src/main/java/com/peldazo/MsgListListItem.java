package com.peldazo;

/**
 * A row of the message hub: an activity whose chat group the user is in.
 */
public class MsgListListItem {
	private String action_id;
	private String action_name;
	private String action_note;
	private String lead_image;
	private String group_id;
	private String start_time;

	public MsgListListItem(String action_id, String action_name, String action_note, String lead_image,
			String group_id, String start_time) {
		this.action_id = action_id;
		this.action_name = action_name;
		this.action_note = action_note;
		this.lead_image = lead_image;
		this.group_id = group_id;
		this.start_time = start_time;
	}

	public String getAction_name() {
		return action_name;
	}

	public String getAction_note() {
		return action_note;
	}

	public String getLead_image() {
		return lead_image;
	}
}
