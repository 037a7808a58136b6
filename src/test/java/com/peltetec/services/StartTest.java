/*
 * Checks that a cold start reaches the login screen. Servers are started before each test and
 * stopped after it, and the single test launches the app, waits for Login to fill the main frame
 * container and requires its continue button to be shown.
 */
package com.peltetec.services;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.peltetec.services.main.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void splashOpensTheLoginScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        // isShown is true only when the button and all its ancestors are visible and attached to a
        // window, so a merely inflated layout does not pass.
        assertTrue(login.getView().findViewById(R.id.btnLoginContinue).isShown());
    }
}
