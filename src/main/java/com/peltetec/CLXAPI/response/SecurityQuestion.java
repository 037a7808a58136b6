/*
 * Reads one security question choice, its id and description, from a JSON object. A missing
 * SecurityQuestionId or SecurityQuestionDesc key makes the constructor throw.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class SecurityQuestion {
	
	private int SecurityQuestionId;
	private String SecurityQuestionDesc;
	
	public SecurityQuestion(JSONObject object)throws Exception {
		SecurityQuestionId = object.getInt("SecurityQuestionId");
		SecurityQuestionDesc = object.getString("SecurityQuestionDesc");
	}

	public int getSecurityQuestionId() {
		return SecurityQuestionId;
	}

	public String getSecurityQuestionDesc() {
		return SecurityQuestionDesc;
	}
	
}
