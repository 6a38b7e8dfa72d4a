package com.sylebex.bean;

/**
 * A person in a pick list: id, name, a line about them, avatar and a state flag.
 */
public class FousBean {
	String id;
	String name;
	String introduce;
	String careUserImage;
	int state;
	public FousBean(String id,String name,String introduce,String careUserImage,int state){
		this.id=id;
		this.name=name;
		this.introduce=introduce;
		this.careUserImage=careUserImage;
		this.state=state;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getCareUserImage() {
		return careUserImage;
	}
}
