/*
 * Adds nothing to RecipientInfo: both constructors only delegate, so fields and parsing are the
 * parent's.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

/**
 * Sender personal data; the server sends and takes the same keys as for a recipient.
 */
public class SenderInfo extends RecipientInfo {

	public SenderInfo() {
	}

	public SenderInfo(JSONObject jsonSender) throws Exception {
		super(jsonSender);
	}
}
