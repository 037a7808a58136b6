package com.peltetec.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.services.main.Login;
import com.peltetec.utilities.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.central.CentralServer;

/**
 * Drives the app as the host does: starts the stand-in servers, launches the activities the app asks
 * for, idles the main looper while the app's tasks run, and reads what a user sees.
 */
public final class AppDriver {

    public static final int CENTRAL_PORT = 8181;
    private static CentralServer central;
    public static BackendServer backend;

    private AppDriver() {
    }

    /** A fresh backend on a free port for each run; the payment library's server on its configured port. */
    public static void startServers() throws Exception {
        stopBackend();
        backend = BackendServer.start(0);
        Constants.URL_SERVER = backend.url();
        if (central == null) {
            try {
                central = CentralServer.start(CENTRAL_PORT);
            } catch (java.net.BindException alreadyRunning) {
                // Another sandbox of this run started it already.
            }
        }
    }

    public static void stopBackend() {
        awaitTasks();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * Waits until the app's background tasks started so far have run (they run one after another), so that
     * none outlives its test and reaches the next test's backend or holds up its tasks.
     */
    private static void awaitTasks() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            if (!done.await(60, java.util.concurrent.TimeUnit.SECONDS))
                throw new AssertionError("the app's background tasks did not end");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the payment library's server; the next startServers starts it again. */
    public static void stopCentral() {
        if (central != null) {
            central.stop();
            central = null;
        }
    }

    /** Runs the main looper and waits while the app's background tasks work, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, and starts it as the system would from the manifest. */
    public static Activity followStartedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil("an activity to be started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return launch(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("no activity in the manifest for " + intent);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A connected mobile network, as a phone has (the app reads the network's type name). */
    public static void connectMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(manager).clearAllNetworks();
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(manager).setActiveNetworkInfo(mobile);
    }

    /** Starts the app from its launcher (Splash) on a mobile network and returns the first screen it opens. */
    public static Activity startApp() throws Exception {
        connectMobileNetwork();
        Robolectric.buildActivity(Splash.class).setup();
        return followStartedActivity();
    }

    /** Starts the app and logs in on the Login screen as a user does; returns the Menu that opens. */
    public static Menu logIn(String user, String password) throws Exception {
        FragmentActivity main = (FragmentActivity) startApp();
        Login login = waitForFragment(main, R.id.main_frame_container, Login.class);
        type(login, R.id.txtLoginUser, user);
        type(login, R.id.txtLoginPassword, password);
        click(login, R.id.btnLoginContinue);
        return (Menu) followStartedActivity();
    }

    /**
     * Opens the Menu's drawer, taps one of its buttons and lets the drawer close. The drawer slides
     * on frames (computeScroll on draw), which the host does not draw by itself, so frames run here.
     */
    public static void tapDrawer(Menu menu, int buttonId) {
        android.support.v4.widget.DrawerLayout drawer = menu.findViewById(R.id.menu_drawer);
        drawer.openDrawer(android.view.Gravity.START);
        frames(drawer);
        menu.findViewById(buttonId).performClick();
        frames(drawer);
    }

    private static void frames(View view) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** The fragment a container shows, once it shows one of the given type. */
    public static <T extends Fragment> T waitForFragment(FragmentActivity activity, int container, Class<T> type) {
        waitUntil(type.getSimpleName() + " to show", () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
            return type.isInstance(f) && f.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentById(container));
    }

    public static void type(Fragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    public static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, once it is showing. */
    public static Dialog waitForDialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a user sees under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
