/*
 * Plain holder for one activity entry: name, id, time, address, note and a user image URL, all
 * kept as strings with no checks or conversion. Each field starts null until its setter runs;
 * setUseImage and setActionAdress are the writers behind getUserImage and getActionAddress.
 */
package com.sylebex.bean;

public class ActionItem {
	private String action_name;
	private String action_id;
	private String action_time;
	private String action_address;
	private String action_note;
	private String user_image;
	public String getUserImage(){
		return user_image;
	}
	public void setUseImage(String User_img){
		this.user_image=User_img;
	}
	public String getActionName(){
		return action_name;
	}
	public void setActionName(String  action_name){
		this.action_name=action_name;
	}
	public String getActionTime(){
		return action_time;
	}
	public void setActionTime(String action_time){
		this.action_time=action_time;
	}
	public String getActionAddress(){
		return action_address;
	}
	public void setActionAdress(String action_adress){
		this.action_address=action_adress;
	}
	public String getActionNote(){
		return action_note;
	}
	public void setActionNote(String action_note){
		this.action_note=action_note;
	}
	public String getActionId(){
		return action_id;
	}
	public void setActionId(String   action_id){
		this.action_id = action_id;
	}

}
