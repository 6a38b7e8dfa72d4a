/*
 * Plain holder for a reply's message, integer result code and untyped data, filled through
 * setters. The message getter is named message, not getMessage.
 */
package com.sylebex.yuedong.ntool;

public class response {
	private String message;
	private int result;
	private Object data;

	public String message() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
