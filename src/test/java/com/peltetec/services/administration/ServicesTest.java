/*
 * Runs two background services under Robolectric against the test backend and checks the
 * notifications they post, as recorded by the shadow NotificationManager. Servers start before
 * each test. Each test logs in, builds its service through create and startCommand, and keeps the
 * controller in started so the after-method can destroy it before the backend stops. The second
 * test also calls the backend directly over HTTP to create and settle a movement, then waits for
 * the service to report it.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peltetec.services.AppDriver;
import com.peltetec.services.MyService;
import com.peltetec.utilities.CheckNotification;
import com.peltetec.utilities.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Nothing in the app starts these services; they are started here as the system starts a manifest service. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Controllers of the services each test has started, so every one of them is destroyed after
     * the test.
     */
    private final List<ServiceController<?>> started = new ArrayList<>();

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        // Services are destroyed first, so none is left running when the backend is stopped.
        for (ServiceController<?> service : started)
            service.destroy();
        AppDriver.stopBackend();
    }

    private static ShadowNotificationManager notifications() {
        // Looks up the application's NotificationManager on every call and wraps it in its shadow,
        // which keeps every notification posted so far.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String[] lines(Notification notification) {
        // Reads the inbox-style text lines; Bundle gives null when the extra is absent, and
        // lines.length then throws NullPointerException.
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        String[] texts = new String[lines.length];
        for (int i = 0; i < lines.length; i++)
            texts[i] = lines[i].toString();
        return texts;
    }

    /** A POST to the backend from outside the app, as another device or the bank would make. */
    private static JSONObject post(String path, JSONObject body) throws Exception {
        // Connects straight to the backend, not through the app's own client code.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.URL_SERVER + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body is written and its stream closed before the response is read; for a non-2xx
        // status, getInputStream throws IOException and the test fails.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The whole response body must be one JSON object, or JSONException is thrown.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void myServicePostsItsNotification() throws Exception {
        logIn("demo@example.com", "Demo1234");
        // Flags 0 and start id 1, as a first start from the system would carry.
        started.add(Robolectric.buildService(MyService.class, new Intent()).create().startCommand(0, 1));
        // The notification is not expected at once after startCommand; the test waits until at
        // least one has been posted.
        AppDriver.waitUntil("a notification", () -> notifications().size() > 0);
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals("Peltetec", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text lines must be exactly these three strings, in this order.
        assertArrayEquals(new String[]{"Texto", "con", "formato."}, lines(shown));
    }

    @Test
    public void checkNotificationTellsOfANewMovement() throws Exception {
        logIn("demo@example.com", "Demo1234");
        started.add(Robolectric.buildService(CheckNotification.class, new Intent()).create().startCommand(0, 1));
        // Waits until the service has replaced the initial "NoValue" in UserSession with the last
        // movement it read, so the load below comes after that baseline.
        AppDriver.waitUntil("the last movement read", () -> !com.peltetec.utilities.UserSession.getlastTrans().equals("NoValue"));

        // A load of the demo user's main account (1000000000019615), made from elsewhere and settled.
        JSONObject load = post("/CLXAPI/UserServices/Account/LoadFundsCreditCard",
                new JSONObject().put("UserId", 1).put("Amount", 100).put("CardToken", "4111111111111111"));
        // Settle is given the TransactionNum and CustomerToken from the load's response, so both
        // calls act on the same movement.
        post("/CLXAPI/Services/Transactions/Settle", new JSONObject().put("UserId", 1)
                .put("TransactionNum", load.getJSONObject("Transaction").getString("TransactionNum"))
                .put("CustomerToken", load.getString("CustomerToken")));

        AppDriver.waitUntil("a notification", () -> notifications().size() > 0);
        String[] lines = lines(notifications().getAllNotifications().get(0));
        assertEquals("Texto", lines[0]);
        // The third line must carry the Summary the backend returned for this load; the second
        // line is not checked.
        assertEquals(load.getJSONObject("Transaction").getString("Summary"), lines[2]);
    }
}
