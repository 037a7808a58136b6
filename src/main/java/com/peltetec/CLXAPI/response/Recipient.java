/*
 * Pairs a recipient id with a name and converts it to and from JSON using the same two keys, so
 * the output of toJSONObject can be read back by the JSON constructor.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Recipient {
	
	private int RecipientId;
	private String RecipientName;
	
	public JSONObject toJSONObject()throws Exception {
		JSONObject object = new JSONObject();
		object.put("RecipientId", RecipientId);
		object.put("RecipientName", RecipientName);
		return object;
	}
	
	/**
	 * Empty recipient: id -1 and an empty name rather than null, so toJSONObject still writes both
	 * keys before the setters run.
	 */
	public Recipient() {
		this.RecipientId = -1;
		this.RecipientName = "";
	}
	
    public Recipient(JSONObject jsonRecipient) throws Exception {
    	RecipientId = jsonRecipient.getInt("RecipientId");
		RecipientName = jsonRecipient.getString("RecipientName");
    }
	public int getRecipientId() {
		return RecipientId;
	}
	public String getRecipientName() {
		return RecipientName;
	}
	public void setRecipientId(int recipientId) {
		RecipientId = recipientId;
	}
	public void setRecipientName(String recipientName) {
		RecipientName = recipientName;
	}
	
}
