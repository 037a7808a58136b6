/*
 * Checks the ways a logged-in Menu session ends: the options menu, Back on the first screen, and
 * the idle timeout that sends the next touch back to login. Time is advanced on the main Looper's
 * paused clock rather than waited for. The login screen is recognised as the Login fragment in the
 * main container of the newly started activity.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.followStartedActivity;
import static com.peltetec.services.AppDriver.logIn;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.waitForFragment;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.main.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    private static void touch(Menu menu) {
        // Down time and event time both use the clock's current uptime, so the touch happens at
        // the moment the looper has reached after idling.
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Runs whatever main-looper work the touch queued before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(Duration time) {
        // idleFor moves the paused clock forward by the duration and runs every delayed task that
        // falls due, timeout callbacks included.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void backAtLogin() throws Exception {
        waitForFragment((FragmentActivity) followStartedActivity(), R.id.main_frame_container, Login.class);
    }

    @Test
    public void logOutFromTheOptionsMenu() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        shadowOf(menu).clickMenuItem(R.id.menu_opt_logout);
        press(dialogSaying(menu.getString(R.string.msg_logout)), DialogInterface.BUTTON_POSITIVE);
        backAtLogin();
    }

    @Test
    public void backOnTheFirstScreenAsksToLogOut() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        menu.onBackPressed();
        press(dialogSaying(menu.getString(R.string.msg_logout)), DialogInterface.BUTTON_POSITIVE);
        backAtLogin();
    }

    @Test
    public void afterFifteenIdleMinutesTheNextTouchGoesBackToLogin() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        // Idling for exactly DISCONNECT_TIMEOUT milliseconds makes the timeout due; the touch that
        // follows is what leads back to login.
        idle(Duration.ofMillis(Menu.DISCONNECT_TIMEOUT));
        touch(menu);
        backAtLogin();
    }

    @Test
    public void eachTouchStartsTheFifteenMinutesAgain() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        // The two idles add up to 28 minutes, more than fifteen, so the test passes only if the
        // touch at 14 minutes restarts the count.
        idle(Duration.ofMinutes(14));
        touch(menu);
        idle(Duration.ofMinutes(14));
        touch(menu);
        // No activity was started, so neither touch led back to the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
