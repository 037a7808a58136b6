/*
 * Adds nothing to RecipientAddress: both constructors only delegate, so fields and parsing are the
 * parent's.
 */
package com.peltetec.CLXAPI.response;

import org.json.JSONObject;

/**
 * Sender postal address and phone; the server sends and takes the same keys as for a recipient.
 */
public class SenderAddress extends RecipientAddress {

	public SenderAddress() {
	}

	public SenderAddress(JSONObject object) throws Exception {
		super(object);
	}
}
