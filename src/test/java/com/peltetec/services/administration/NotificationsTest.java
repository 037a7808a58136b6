/*
 * Exercises notification settings after a password login: the push-activation prompt Menu shows on
 * opening, the email, SMS and push channels and their saving, the cell-phone check for SMS, and
 * the display of an incoming Firebase message. Screens are reached through the drawer, and loads
 * from the backend are awaited by polling a field's text. Dialogs are found by their message and
 * answered with a button. Push state is read from the device field, which shows this device's
 * identifier when push is on and the str_device_null text when it is off.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.logIn;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.text;
import static com.peltetec.services.AppDriver.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.google.firebase.messaging.RemoteMessage;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.administration.notifications.NotificationConfiguration;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.methods.ControllerActivatePushNotification;
import com.peltetec.utilities.mFireBaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /**
     * Reads a channel check box from the screen's inflated view, so the screen must already be
     * created.
     */
    private static boolean checked(NotificationConfiguration screen, int id) {
        return ((CheckBox) screen.getView().findViewById(id)).isChecked();
    }

    @Test
    public void menuAsksOnOpeningToTurnOnPushForThisDevice() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        // Accepting the opening prompt registers push for this device before the screen is
        // visited.
        press(dialogSaying(menu.getString(R.string.str_activate_notifications)), DialogInterface.BUTTON_POSITIVE);

        NotificationConfiguration screen = fromDrawer(menu, R.id.btnMenuNotifications, NotificationConfiguration.class);
        // The device field fills in asynchronously, so the test polls it instead of reading it
        // once.
        AppDriver.waitUntil("this device shown", () -> text(screen, R.id.txtNotificationDevice).equals(ControllerActivatePushNotification.getDevice()));
        assertTrue(checked(screen, R.id.checkBoxNotificationPush));
        // The registered token is this device's Firebase token, so no activation is offered.
        assertFalse(screen.getView().findViewById(R.id.fieldNotificationAlert).isShown());
    }

    @Test
    public void channelsAreReadAndSavedAndPushTurnsOnAndOff() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        // Declining the prompt leaves push off, so the screen starts with the no-device text.
        press(dialogSaying(menu.getString(R.string.str_activate_notifications)), DialogInterface.BUTTON_NEGATIVE);
        NotificationConfiguration screen = fromDrawer(menu, R.id.btnMenuNotifications, NotificationConfiguration.class);
        // The upper-case email shows that the configuration has loaded; checks made before that
        // would read the layout's defaults.
        AppDriver.waitUntil("the configuration", () -> text(screen, R.id.txtNotificationEmail).equals("ANA@EXAMPLE.COM"));
        assertTrue(checked(screen, R.id.checkBoxNotificationEmail));
        assertFalse(checked(screen, R.id.checkBoxNotificationCellphone));
        assertEquals(menu.getString(R.string.str_device_null), text(screen, R.id.txtNotificationDevice));

        // Push on for this device.
        click(screen, R.id.txtNotificationAlert);
        // The alert link brings up the same activation prompt that Menu shows on opening.
        press(dialogSaying(menu.getString(R.string.str_activate_notifications)), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("push on", () -> text(screen, R.id.txtNotificationDevice).equals(ControllerActivatePushNotification.getDevice()));

        // SMS on, saved.
        click(screen, R.id.fieldNotificationCellPhone);
        // Accept saves all channels, and after the success dialog's neutral button the app moves
        // to Summary.
        click(screen, R.id.btnNotificationAccept);
        press(dialogSaying(menu.getString(R.string.str_success_client_information)), DialogInterface.BUTTON_NEUTRAL);
        waitForFragment(menu, Summary.class);

        // Reopening reloads from the backend, so the checks below see what was saved, not the
        // earlier screen's local state.
        NotificationConfiguration again = fromDrawer(menu, R.id.btnMenuNotifications, NotificationConfiguration.class);
        AppDriver.waitUntil("the saved configuration", () -> text(again, R.id.txtNotificationEmail).equals("ANA@EXAMPLE.COM"));
        assertTrue(checked(again, R.id.checkBoxNotificationCellphone));
        assertTrue(checked(again, R.id.checkBoxNotificationPush));

        // Push off.
        click(again, R.id.txtNotificationDeActivate);
        // Deactivation has its own confirmation dialog, answered with the positive button.
        press(dialogSaying(menu.getString(R.string.str_deactivate_notifications)), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("push off", () -> text(again, R.id.txtNotificationDevice).equals(menu.getString(R.string.str_device_null)));
        assertFalse(checked(again, R.id.checkBoxNotificationPush));
    }

    @Test
    public void smsCannotBeChosenWithoutACellPhone() throws Exception {
        Menu menu = logIn("ana@example.com", "Ana12345");
        press(dialogSaying(menu.getString(R.string.str_activate_notifications)), DialogInterface.BUTTON_NEGATIVE);
        NotificationConfiguration screen = fromDrawer(menu, R.id.btnMenuNotifications, NotificationConfiguration.class);
        AppDriver.waitUntil("the configuration", () -> text(screen, R.id.txtNotificationEmail).equals("ANA@EXAMPLE.COM"));
        // Clearing the cell-phone number first makes the SMS toggle be refused.
        AppDriver.type(screen, R.id.txtNotificationCellphone, "");
        click(screen, R.id.fieldNotificationCellPhone);
        // Only finding the warning matters; it is left undismissed.
        dialogSaying(menu.getString(R.string.str_notification_cellphone_null));
        // The refused toggle must leave SMS unchecked.
        assertFalse(checked(screen, R.id.checkBoxNotificationCellphone));
    }

    @Test
    public void aPushMessageShowsASystemNotification() throws Exception {
        logIn("ana@example.com", "Ana12345");
        // The service is built and created directly, so the message is delivered without Firebase.
        mFireBaseMessaging service = Robolectric.buildService(mFireBaseMessaging.class).create().get();
        // The payload's only key is message; its value holds a carriage return, and only the part
        // before it becomes the notification text, as asserted below.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Pago recibido\rMonto: 100.00 MXN")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted, and its title is the app name.
        assertEquals(1, shown.size());
        assertEquals(service.getString(R.string.app_name), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pago recibido", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
