/*
 * Reads one relationship option, an id and a display name, from a JSON object. Both keys are
 * required and the values cannot change once read.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

public class Relationship {
	
	private int RelationshipId;
	private String RelationshipName;
	
	public Relationship(JSONObject object)throws Exception{
		RelationshipId = object.getInt("RelationshipId");
		RelationshipName = object.getString("RelationshipName");
	}

	public String getRelationshipName() {
		return RelationshipName;
	}

	public int getRelationshipId() {
		return RelationshipId;
	}
	
}
