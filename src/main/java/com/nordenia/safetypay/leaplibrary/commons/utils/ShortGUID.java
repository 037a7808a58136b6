package com.nordenia.safetypay.leaplibrary.commons.utils;

import org.bouncycastle.util.encoders.Base64;

public class ShortGUID {
	
	// Base64-encodes the GUID text, replaces '/', '+' and '-' with '_' and keeps the first 22 chars
	public static String convertGUIDToShortGUID(String guid){
		
		String guidEncoded = new String(Base64.encode(guid.getBytes()));
		guidEncoded = guidEncoded.replace('/', '_');
		guidEncoded = guidEncoded.replace('+', '_');
		guidEncoded = guidEncoded.replace('-', '_');
		return guidEncoded.substring(0, 22);
		
	}

}
