/*
 * Checks login through the main screen. A successful login by cell phone fills UserSession's
 * static fields with the demo user's data. A wrong password shows the backend's refusal, and an
 * empty password is caught by the screen itself. Both failure tests also check that no activity
 * was started, so the app stayed on login.
 */
package com.peltetec.services.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.utilities.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void cellPhoneAndPasswordOpenTheMenuWithTheUsersSession() throws Exception {
        // The user is given as a cell phone, yet the session holds the demo user's email, so
        // either identifier reaches the same account.
        assertTrue(AppDriver.logIn("5551234567", "Demo1234") instanceof Menu);
        assertEquals(1, UserSession.UserId);
        assertEquals("demo@example.com", UserSession.User.getEmail());
        assertEquals("Demo", UserSession.User.getName());
        assertEquals("20240301 093000", UserSession.LastLogin);
        assertTrue(UserSession.Verified);
    }

    @Test
    public void aWrongPasswordShowsTheRefusalAndStaysOnLogin() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.type(login, R.id.txtLoginUser, "demo@example.com");
        AppDriver.type(login, R.id.txtLoginPassword, "Demo9999");
        AppDriver.click(login, R.id.btnLoginContinue);

        // The dialog shows the backend's refusal text unchanged.
        assertEquals("Wrong user or password", AppDriver.message(AppDriver.waitForDialog()));
        assertTrue(login.isVisible());
        // getNextStartedActivity returns null when nothing was started, so Menu was never
        // launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyPasswordIsRefusedByTheScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.type(login, R.id.txtLoginUser, "demo@example.com");
        AppDriver.click(login, R.id.btnLoginContinue);

        // No password was typed. The refusal is the app's string resource with a leading dash, not
        // a backend message.
        assertEquals("-" + main.getString(R.string.str_enter_a_password), AppDriver.message(AppDriver.waitForDialog()));
        assertTrue(login.isVisible());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
