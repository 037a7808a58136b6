/*
 * Read-only pair parsed from a JSON object. The constructor throws when StateId or StateName is
 * missing or cannot be read as the expected type.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

/**
 * State id and name pair of a country.
 */
public class State {

	private int StateId;
	private String StateName;

	public State(JSONObject object) throws Exception {
		StateId = object.getInt("StateId");
		StateName = object.getString("StateName");
	}

	public int getStateId() {
		return StateId;
	}

	public String getStateName() {
		return StateName;
	}
}
