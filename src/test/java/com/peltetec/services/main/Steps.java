package com.peltetec.services.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.services.AppDriver;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** What a user does on the screens before login: pick from a list, read and answer a dialog. */
final class Steps {

    private Steps() {
    }

    /** Waits for the list to be loaded, then picks the first entry that matches, as a user taps it. */
    @SuppressWarnings("unchecked")
    static <T> void pick(Fragment screen, int spinnerId, Class<T> type, Predicate<T> which) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        AppDriver.waitUntil("the list " + screen.getResources().getResourceEntryName(spinnerId), () -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (which.test((T) spinner.getAdapter().getItem(i))) {
                // The two-argument form: the host's setSelection(int) also calls the listener at once, so a
                // tap would select twice (a device selects once, on layout) and load the next list twice.
                spinner.setSelection(i, false);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such entry in " + screen.getResources().getResourceEntryName(spinnerId));
    }

    /** The message of the newest dialog, once a new one shows. */
    static String dialogMessage(Dialog before) {
        AppDriver.waitUntil("a new dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the newest dialog. */
    static void answer(int button) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
