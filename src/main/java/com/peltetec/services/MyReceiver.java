/*
 * Declares a Firebase instance-ID service subclass that adds no behaviour of its own.
 */
package com.peltetec.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyReceiver extends FirebaseInstanceIdService {
	
}
