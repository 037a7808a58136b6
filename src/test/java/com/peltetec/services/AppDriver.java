package com.peltetec.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.services.information.transactions.Transactions;
import com.peltetec.services.main.Login;
import com.peltetec.utilities.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.backend.BackendServer;
import stubs.central.CentralServer;
import stubs.keystore.AndroidKeyStoreProvider;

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
        // The device's keystore, which the platform installs when the app's process starts.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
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

    /** Waits until the screen is quiet, then creates the activity again from its saved state, as a turn of the screen does. */
    public static <T extends Activity> T turn(T activity) {
        quiet();
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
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
     * Opens the Menu's drawer, taps one of its buttons, lets the drawer close and waits for the screen
     * the button opens. The drawer slides on frames (computeScroll on draw), which the host does not
     * draw by itself, so frames run here.
     */
    public static <T extends Fragment> T fromDrawer(Menu menu, int buttonId, Class<T> screen) {
        DrawerLayout drawer = menu.findViewById(R.id.menu_drawer);
        drawer.openDrawer(Gravity.START);
        frames(drawer);
        menu.findViewById(buttonId).performClick();
        frames(drawer);
        return waitForFragment(menu, screen);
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

    /** The screen the Menu shows, once it is of the given type. */
    public static <T extends Fragment> T waitForFragment(Menu menu, Class<T> type) {
        return waitForFragment(menu, R.id.menu_frame_container, type);
    }

    public static void type(Fragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    public static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a screen's text view shows. */
    public static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** Waits until the list (a Spinner or a ListView) holds an entry whose item matches, then picks it. */
    @SuppressWarnings("unchecked")
    public static <T> void pick(Fragment screen, int listId, Predicate<T> which) {
        pick(screen, listId, (list, i) -> which.test((T) list.getItemAtPosition(i)));
    }

    /** Waits until the list holds an entry showing this label, then picks it. */
    public static void pick(Fragment screen, int listId, String label) {
        pick(screen, listId, (list, i) -> visibleTexts(list.getAdapter().getView(i, null, list)).contains(label));
    }

    /** Waits until the list holds an entry at this position, then picks it. */
    public static void pick(Fragment screen, int listId, int position) {
        pick(screen, listId, (list, i) -> i == position);
    }

    /**
     * Picks the first entry that matches, once the list has one, as a user taps it, and waits until the
     * screen has loaded what the choice asks for (see quiet).
     */
    private static void pick(Fragment screen, int listId, BiPredicate<AdapterView<?>, Integer> which) {
        AdapterView<?> list = screen.getView().findViewById(listId);
        int[] at = {-1};
        waitUntil("an entry in " + screen.getResources().getResourceEntryName(listId), () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (which.test(list, i)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (list instanceof Spinner) {
            // The two-argument form: the host's setSelection(int) also calls the listener at once, so a
            // tap would select twice (a device selects once, on layout) and load the next list twice.
            ((AbsSpinner) list).setSelection(at[0], false);
        } else {
            list.performItemClick(null, at[0], at[0]);
        }
        quiet();
    }

    /** Waits until the spinner lists at least the given number of entries. */
    public static Spinner filled(Fragment screen, int spinnerId, int count) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        waitUntil("the list " + screen.getResources().getResourceEntryName(spinnerId),
                () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() >= count);
        return spinner;
    }

    /** Taps a date field and sets the date in the picker that opens. */
    public static void pickDate(Fragment screen, int field, int year, int month, int day) {
        click(screen, field);
        setDate(year, month, day);
    }

    /** Sets the date in the picker that shows. */
    public static void setDate(int year, int month, int day) {
        DatePickerDialog[] picker = new DatePickerDialog[1];
        waitUntil("the date picker", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof DatePickerDialog && d.isShowing()) picker[0] = (DatePickerDialog) d;
            return picker[0] != null;
        });
        picker[0].updateDate(year, month, day);
        press(picker[0], DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits until the screen has stopped loading: no progress dialog has shown for 0.3 s. */
    public static void quiet() {
        long[] since = {System.currentTimeMillis()};
        waitUntil("the screen to stop loading", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    since[0] = System.currentTimeMillis();
                }
            }
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    /** The dialog shown last, once it is showing and is not a progress dialog. */
    public static Dialog waitForDialog() {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** The newest dialog showing a text that holds the given one, once there is one. */
    public static AlertDialog dialogSaying(String part) {
        return dialog("a dialog saying " + part, t -> t.contains(part));
    }

    /** The newest dialog showing exactly this text (its whole message, say), once there is one. */
    public static AlertDialog dialogSayingExactly(String text) {
        return dialog("a dialog saying exactly " + text, text::equals);
    }

    private static AlertDialog dialog(String what, Predicate<String> text) {
        AlertDialog[] found = new AlertDialog[1];
        waitUntil(what, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d instanceof AlertDialog && d.isShowing() && visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(text)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A dialog's message ("" if it has none). */
    public static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Taps a button of a dialog (DialogInterface.BUTTON_POSITIVE, _NEUTRAL, _NEGATIVE). */
    public static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The settle step: accepts the confirm dialog (which must say the given text), then the dialog with
     * the authorization number, and waits for the movements. Returns the two messages.
     */
    public static String[] settle(Menu menu, String confirmSays) {
        AlertDialog confirm = dialogSaying(confirmSays);
        String summary = message(confirm);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = dialogSaying(menu.getString(R.string.str_auth_number));
        String authorization = message(done);
        press(done, DialogInterface.BUTTON_POSITIVE);
        waitForFragment(menu, Transactions.class);
        return new String[]{summary, authorization};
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
