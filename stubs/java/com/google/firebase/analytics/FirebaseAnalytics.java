// Stand-in for Firebase Analytics, an outside service that can't be had: it keeps the last screen
// it is told of and sends nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // Ignores the activity and the class override, and logs no event.
        currentScreen = screenName;
    }
}
