// Stand-in for Firebase's token refresh service (not in the served Firebase): a plain Service that
// the manifest registers and that a subclass may override onTokenRefresh on.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Never called in this stub, unlike the real service when the token changes.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
