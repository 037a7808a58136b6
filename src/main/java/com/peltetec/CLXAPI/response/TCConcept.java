/*
 * Read-only pair parsed from a JSON object. The constructor throws if Concept or Description is
 * missing, and afterwards the values are only read through the getters.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

/**
 * Concept and description pair of a credit card line.
 */
public class TCConcept {

	private String Concept;
	private String Description;

	public TCConcept(JSONObject object) throws Exception {
		Concept = object.getString("Concept");
		Description = object.getString("Description");
	}

	public String getConcept() {
		return Concept;
	}

	public String getDescription() {
		return Description;
	}
}
