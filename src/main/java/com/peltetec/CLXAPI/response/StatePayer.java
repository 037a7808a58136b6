/*
 * Adds no fields or behavior; parsing and getters come unchanged from State.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

/**
 * State of a remittance country, with the same keys as any other state.
 */
public class StatePayer extends State {

	public StatePayer(JSONObject object) throws Exception {
		super(object);
	}
}
