/*
 * Drives fingerprint enrolment after a password login, and fingerprint login on the next start.
 * The device is shadowed with a secure keyguard, one enrolled fingerprint and the USE_FINGERPRINT
 * permission granted. Each scan is detected through the app's TAG_FINGER log lines, and the shadow
 * fingerprint manager is then told to fail or succeed, which reaches the pending callback.
 * Enrolment is checked in the default shared preferences, and login is checked through the next
 * started activity and the static UserSession fields.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.main.Login;
import com.peltetec.utilities.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The fingerprint enrolment and login (OpenFingerPrint) on a device with a secure lock screen and an
 * enrolled finger, its key in the device's keystore (the stand-in AppDriver installs).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /**
     * Shadow of the fingerprint service; the tests use it to deliver a failed or successful match
     * to the scan in progress.
     */
    private ShadowFingerprintManager finger;

    @Before
    public void device() throws Exception {
        AppDriver.startServers();
        Context app = RuntimeEnvironment.getApplication();
        // A secure keyguard, an enrolled finger and the granted permission together make the
        // device report fingerprint as usable.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        finger = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        finger.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /** Waits until the app has started its n-th fingerprint scan. */
    private static void scanning(int n) {
        // Counts occurrences instead of looking for one, because each new scan logs the message
        // again; waiting for the n-th one makes sure a listener is registered before the shadow
        // delivers a result.
        AppDriver.waitUntil("fingerprint scan " + n, () -> ShadowLog.getLogsForTag("TAG_FINGER").stream()
                .filter(l -> l.msg.trim().equals("Authenticate using fingerprint!")).count() >= n);
    }

    private static SharedPreferences stored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A password login and the enrolment it offers, with a wrong finger first when asked; returns the dialog's text. */
    private String enrol(boolean wrongFingerFirst) throws Exception {
        Menu menu = logIn("demo@example.com", "Demo1234");
        // The enrolment dialog is a platform DialogFragment, so it is looked up in the platform
        // fragment manager under the tag the app gives it, not in the support manager.
        DialogFragment enrol = (DialogFragment) menu.getFragmentManager().findFragmentByTag("myFragment");
        assertTrue(enrol != null && enrol.getDialog().isShowing());
        TextView status = enrol.getDialog().findViewById(R.id.fingerprint_status);
        scanning(1);
        if (wrongFingerFirst) {
            finger.authenticationFails();
            assertEquals("Huella invalida. Intente de nuevo.", status.getText().toString());
            // A failed match must not have saved anything yet.
            assertNull(stored().getString("email", null));
            // After a failure the app starts a new scan; waiting for it keeps the success below
            // from going to a finished scan.
            scanning(2);
        }
        finger.authenticationSucceeds();
        // Idles the main looper so that whatever the success callback posts has run before the
        // status text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return status.getText().toString();
    }

    @Test
    public void aPasswordLoginEnrolsAFingerprint() throws Exception {
        assertEquals("Sus credenciales fueron guardadas exitosamente.", enrol(true));
        // The email is stored in upper case even though it was typed in lower case.
        assertEquals("DEMO@EXAMPLE.COM", stored().getString("email", null));
        String pass = stored().getString("pass", "");
        // Both the stored password and its iv must be present, and the password must not be kept
        // as typed.
        assertFalse(pass.isEmpty() || stored().getString("iv", "").isEmpty());
        assertNotEquals("Demo1234", pass);
    }

    @Test
    public void theNextStartLogsInWithTheFingerprint() throws Exception {
        enrol(false);
        // The next start is a new process: no session in memory.
        UserSession.User = null;
        UserSession.UserId = 0;
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        // The count is 2 because enrol(false) logged the first scan in this same process, and the
        // log is not cleared between starts.
        scanning(2);
        finger.authenticationFails();
        AppDriver.quiet();
        // A failed match must leave the user on Login, with no activity started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        finger.authenticationSucceeds();
        // The successful match must start Menu, which becomes the returned activity.
        Menu menu = (Menu) AppDriver.followStartedActivity();
        assertEquals("demo@example.com", UserSession.User.getEmail());
        assertEquals(1, UserSession.UserId);
        // Menu reached by fingerprint must not offer enrolment again.
        assertNull(menu.getFragmentManager().findFragmentByTag("myFragment"));
    }
}
