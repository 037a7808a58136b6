/*
 * Launch screen that shows the splash layout, waits about one second off the main thread, and then
 * restarts the user session from this activity. Any exception from the wait or the restart goes to
 * ControllerLog instead of being thrown.
 */
package com.peltetec.services;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.UserSession;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // MultiDex is installed before super.onCreate so that classes in secondary dex files can
        // be loaded during the rest of startup.
        MultiDex.install(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Delay(new Runnable() {
            @Override
            public void run() {
                try {
                    UserSession.restartSession(Splash.this);
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
            }
        }).execute();
    }

    /**
     * Sleeps on a worker thread, then runs the given Runnable in onPostExecute, which AsyncTask
     * calls on the main thread, so the Runnable may touch the UI.
     */
    private static class Delay extends AsyncTask <Void, Void,Void> {
        private final Runnable runnable;

        private Delay(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                runnable.run();
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            return null;
        }
    }
}
