package com.nordenia.safetypay.leaplibrary.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONAble interface<br/>
 * Defines primary ways for an object to get into JSONObjects <br/>
 * 
 *
 */
public interface JSONAble {
	
	// Public methods declaration
	/**
	 * Method to convert an object into {@link JSONObject}.<br/>
	 * This method transforms the data in the receiver into a {@link JSONObject} to be either managed internaly or serialized for transmission.<br/>
	 * @return The receiver object representation into {@link JSONObject}.<br/>
	 * @throws JSONException 
	 */
	public JSONObject toJSON() throws JSONException;

	/**
	 * Method for the class to load its properties from a previously made {@link JSONObject}<br/>
	 * @param source {@link JSONObject} containing the fields to load on the receiver <br/>
	 * @throws JSONException 
	 */
	public void fromJSON(JSONObject source) throws JSONException;
	
}
