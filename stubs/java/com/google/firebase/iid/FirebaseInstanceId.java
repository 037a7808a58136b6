// Stand-in for Firebase's instance id: the served Firebase no longer holds it and needs Google Play
// services; the push server can't be had. It hands out one token per install, kept in memory.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null and never refreshed in this stub, unlike the real token.
        return token;
    }
}
