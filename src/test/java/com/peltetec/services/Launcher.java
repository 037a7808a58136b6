/*
 * Runs the app's cold start under Robolectric as a manual harness and makes no assertions. The
 * servers come up first, then the launched activity is polled until its main frame container holds
 * a fragment with an inflated view. The test then prints that fragment's class and every visible
 * text, prints the path of a saved screenshot, and stops the backend.
 */
package com.peltetec.services;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's start under Robolectric as host (mvn -B test -Dtest=Launcher). It installs the
 * device's keystore stand-in and starts the stand-in servers (AppDriver.startServers), launches Splash as
 * the launcher does, idles the main looper until the first screen shows, prints what it shows and saves a
 * picture of it in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppDriver.startServers();
        FragmentActivity activity = (FragmentActivity) AppDriver.startApp();
        // A one-element array lets the lambda below store the fragment it found, because a lambda
        // can only capture effectively final locals.
        Fragment[] screen = new Fragment[1];
        // Both checks are needed because a fragment can be attached before its view exists, and
        // the printing and the screenshot need the view.
        AppDriver.waitUntil("the first screen", () -> (screen[0] = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_container)) != null
                && screen[0].getView() != null);
        System.out.println("Screen: " + screen[0].getClass().getSimpleName());
        for (String text : AppDriver.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + AppDriver.screenshot(activity, "start").getAbsolutePath());
        AppDriver.stopBackend();
    }
}
