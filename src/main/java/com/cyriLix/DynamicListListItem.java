package com.cyriLix;

/**
 * A dynamic message: who sent it, what it says, the sender's picture and when.
 */
public class DynamicListListItem {
	private String from_user;
	private String message;
	private String head_img;
	private String created;

	public DynamicListListItem(String from_user, String message, String head_img, String created) {
		this.from_user = from_user;
		this.message = message;
		this.head_img = head_img;
		this.created = created;
	}

	public String getFrom_user() {
		return from_user;
	}

	public String getMessage() {
		return message;
	}

	public String getHead_img() {
		return head_img;
	}
}
