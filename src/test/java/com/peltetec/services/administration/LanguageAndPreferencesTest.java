/*
 * Covers two Menu behaviours after a password login. Changing the language from the options menu
 * must finish Menu and start a new one that shows the same screen in Spanish. The keep-session
 * preference decides whether coming back after leaving the app sends the user to Main. Returning
 * is simulated by calling onRestart on the existing Menu and idling the main looper, and whether a
 * new activity was started tells the two outcomes apart.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.followStartedActivity;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.logIn;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Main;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.services.administration.preferences.Preferences;
import com.peltetec.services.information.accountsummary.Summary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndPreferencesTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /** The user leaves the app for another one and comes back to it. */
    private static void leaveAndReturn(Menu menu) {
        // callActivityOnRestart invokes onRestart on the activity directly, without a full stop
        // and start cycle.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(menu);
        // Idles the looper so an activity start posted from onRestart is recorded before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewLanguageRestartsMenuOnTheSameScreen() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        fromDrawer(menu, R.id.btnMenuNotifications, NotificationConfiguration.class);
        shadowOf(menu).clickMenuItem(R.id.menu_opt_language);
        // Finds the open language dialog by a string it shows in the current locale.
        AlertDialog languages = dialogSaying(menu.getString(R.string.str_lenguaje_es));
        // Selects list position 0 without a row view; the Spanish texts checked below depend on
        // that position.
        languages.getListView().performItemClick(null, 0, 0);
        press(languages, DialogInterface.BUTTON_POSITIVE);

        // The language change must start a new Menu, and the old one is checked below to be
        // finishing.
        Menu restarted = (Menu) followStartedActivity();
        NotificationConfiguration screen = waitForFragment(restarted, NotificationConfiguration.class);
        assertTrue(menu.isFinishing());
        // Title, button and drawer label are compared with Spanish literals, so these pass only if
        // every view was rebuilt with the new locale.
        assertEquals("Configuración de notificaciones", restarted.getSupportActionBar().getTitle().toString());
        assertTrue(AppDriver.visibleTexts(screen.getView()).contains("Aceptar"));
        assertEquals("Notificaciones", ((TextView) restarted.findViewById(R.id.btnMenuNotifications)).getText().toString());
    }

    @Test
    public void aKeptSessionSurvivesLeavingTheApp() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        shadowOf(menu).clickMenuItem(R.id.menu_opt_preferences);
        Preferences preferences = waitForFragment(menu, Preferences.class);
        // Turns keep-session on; Accept saves it and leaves the screen for Summary.
        click(preferences, R.id.fieldPreferencesSession);
        click(preferences, R.id.btnPreferencesAccept);
        waitForFragment(menu, Summary.class);

        leaveAndReturn(menu);
        // With the session kept, returning starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSessionNotKeptEndsWhenLeavingTheApp() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        leaveAndReturn(menu);
        // Without the preference, returning ends the session and starts Main.
        assertTrue(followStartedActivity() instanceof Main);
    }
}
