package com.sylebex.yuedong.ntool;

import java.util.List;

public class responseList {
	List<response> response;

	/**
	 * getResponse and setResponse read and write the response list.
	 */
	public List<response> getResponse() {
		return response;
	}

	public void setResponse(List<response> response) {
		this.response = response;
	}

}
