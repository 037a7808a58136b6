/*
 * Holds a security question's text and id together with a user id, read from three required JSON
 * keys. There are no setters, so the values are fixed after construction.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class ResetSecurityQuestion {
	
	private String SecurityQuestion;
	private int SecurityQuestionId;
	private int UserId;
	
	public ResetSecurityQuestion(JSONObject object)throws Exception  {
		SecurityQuestion = object.getString("SecurityQuestion");
		SecurityQuestionId = object.getInt("SecurityQuestionId");
		UserId = object.getInt("UserId");
	}

	public String getSecurityQuestion() {
		return SecurityQuestion;
	}

	public int getSecurityQuestionId() {
		return SecurityQuestionId;
	}

	public int getUserId() {
		return UserId;
	}
}
