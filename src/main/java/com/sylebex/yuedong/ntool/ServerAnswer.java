/*
 * Parses a JSON reply string into an integer result code, a message and a payload, which is kept
 * either as an object or as an array. The constructor does all the parsing. A reply without an
 * integer result or a string msg makes it throw JSONException.
 */
package com.sylebex.yuedong.ntool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAnswer {
	
	public JSONObject obj;
	public int result;
	public String msg;
	public JSONObject data;
	private JSONArray dataArray;

	public ServerAnswer(String json) throws JSONException {
		// A leading byte-order mark U+FEFF would make JSONObject reject the text, so it is cut off
		// first.
		if (json!=null&&json.startsWith("\uFEFF")) {
			json = json.substring(1);
		}
		obj = new JSONObject(json);
		result =obj.getInt("result");
		msg = obj.getString("msg");
		
		// The first character of data selects the field: '{' fills data, '[' fills dataArray, and
		// anything else, or no data at all, leaves both null.
		if(obj.optString("data")!=null&&!obj.optString("data").equals("")){
			if(obj.getString("data").charAt(0)=='{'){
				data = obj.getJSONObject("data");
			}
			if(obj.getString("data").charAt(0)=='['){
				dataArray =obj.getJSONArray("data");
			}
		}
	}

	/**
	 * Reads data again from the raw object instead of using dataArray. When data is not an array,
	 * it prints the stack trace and returns null.
	 */
	public JSONArray ArrayData() {
		JSONArray array=null;
		try {
			array = obj.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
		
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public JSONArray getDataArray(){
		return dataArray;
	}
	
	public JSONObject getDataObject(){
		return data;
	}
	
}
