package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.logIn;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The fingerprint login and enrolment (OpenFingerPrint) on a device with a secure lock screen and an
 * enrolled finger. Robolectric has no Android Keystore, so both stop where OpenFingerPrint asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Before
    public void device() throws Exception {
        AppDriver.startServers();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE))).setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    private static List<String> fingerprintLog() {
        return ShadowLog.getLogsForTag("TAG_FINGER").stream().map(l -> l.msg.trim()).collect(Collectors.toList());
    }

    private static void storeFingerprintCredentials() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("email", "demo@example.com").putString("pass", "c2VjcmV0").putString("iv", "AAAAAAAAAAAAAAAAAAAAAA==").commit();
    }

    @Test
    public void aPasswordLoginOffersToEnrolAFingerprint() throws Exception {
        Menu menu = logIn("demo@example.com", "Demo1234");
        DialogFragment enrol = (DialogFragment) menu.getFragmentManager().findFragmentByTag("myFragment");
        assertTrue(enrol != null && enrol.getDialog().isShowing());
        // The enrolment task goes on to the key; Robolectric has no AndroidKeyStore, so it stops there.
        AppDriver.waitUntil("the enrolment to reach the keystore", () -> fingerprintLog().contains("Register fail"));
        assertTrue(fingerprintLog().contains("Getting keystore..."));
    }

    @Test
    public void loginOffersTheFingerprintWhenCredentialsAreStored() throws Exception {
        storeFingerprintCredentials();
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.waitUntil("the fingerprint login to reach the keystore", () -> fingerprintLog().contains("Fingerprint authenticate fail"));
        assertTrue(fingerprintLog().contains("Getting keystore..."));
    }

    @Test
    public void enrolmentIsNotOfferedAgainOnceStored() throws Exception {
        storeFingerprintCredentials();
        Menu menu = logIn("demo@example.com", "Demo1234");
        assertNull(menu.getFragmentManager().findFragmentByTag("myFragment"));
    }
}
