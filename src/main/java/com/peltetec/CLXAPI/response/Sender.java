/*
 * Pairs a sender id with a name and converts it to and from JSON using the same two keys, so the
 * output of toJSONObject can be read back by the JSON constructor.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Sender {
	
	private int SenderId;
	private String SenderName;
	
	/**
	 * Empty sender: id -1 and an empty name rather than null, so toJSONObject writes both keys
	 * even before the setters run.
	 */
	public Sender() {
		this.SenderId = -1;
		this.SenderName = "";
	}

	public Sender(JSONObject object) throws Exception{
		SenderId = object.getInt("SenderId");
		SenderName = object.getString("SenderName");
	}
	
	public JSONObject toJSONObject()throws Exception {
		JSONObject object = new JSONObject();
    	object.put("SenderId", SenderId);
    	object.put("SenderName", SenderName);
    	return object;
	}

	public int getSenderId() {
		return SenderId;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderId(int senderId) {
		SenderId = senderId;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

}
