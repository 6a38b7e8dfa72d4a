package com.sylebex.yuedong.ntool;

import java.util.List;

public class responseList {
	List<response> response;

	/**
	 * getStudent and setStudent read and write the response list.
	 */
	public List<response> getStudent() {
		return response;
	}

	public void setStudent(List<response> student) {
		this.response = student;
	}

}
