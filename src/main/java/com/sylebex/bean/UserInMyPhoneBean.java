/*
 * Pairs a user's image and account name with the name stored for them in the phone, plus a numeric
 * id.
 */
package com.sylebex.bean;

public class UserInMyPhoneBean {
	String userImg="";
	String userName="";
	String nameInPhone="";
	int phoneUserId=0;
	/**
	 * The only constructor sets all four fields, so the "" and 0 initializers are always replaced,
	 * by null too if null is passed.
	 */
	public UserInMyPhoneBean(String userImg,String userName,String nameInPhone,int phoneuserid){
		this.userImg=userImg;
		this.userName=userName;
		this.nameInPhone=nameInPhone;
		this.phoneUserId=phoneuserid;
	}
	public int getPhoneUserId() {
		return phoneUserId;
	}
	public void setPhoneUserId(int phoneUserId) {
		this.phoneUserId = phoneUserId;
	}
	public String getUserImg() {
		return userImg;
	}
	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNameInPhone() {
		return nameInPhone;
	}
	public void setNameInPhone(String nameInPhone) {
		this.nameInPhone = nameInPhone;
	}
	
	
}
