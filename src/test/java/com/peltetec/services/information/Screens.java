package com.peltetec.services.information;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Spinner;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the Menu screens of these tests: the drawer, spinners, dialogs. */
final class Screens {

    private Screens() {
    }

    /**
     * Opens the drawer, taps one of its buttons and lets the drawer close (its close animation run
     * to the end), then waits for the screen the button opens.
     */
    static <T extends Fragment> T fromDrawer(Menu menu, int button, Class<T> type) {
        DrawerLayout drawer = menu.findViewById(R.id.menu_drawer);
        drawer.openDrawer(Gravity.START, false);
        menu.findViewById(button).performClick();
        drawer.closeDrawer(Gravity.START, false);
        return AppDriver.waitForFragment(menu, R.id.menu_frame_container, type);
    }

    /** The fragment the Menu shows now, once it is of the given type. */
    static <T extends Fragment> T shown(Menu menu, Class<T> type) {
        return AppDriver.waitForFragment(menu, R.id.menu_frame_container, type);
    }

    /** Waits until the spinner has its list, then picks the entry at the given position. */
    static void choose(Fragment screen, int spinnerId, int position) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        AppDriver.waitUntil("the list of spinner " + screen.getResources().getResourceEntryName(spinnerId),
                () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        AppDriver.waitUntil("the choice", () -> true);
    }

    /** Waits until the spinner lists an entry showing this label, then picks it. */
    static void choose(Fragment screen, int spinnerId, String label) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        int[] at = {-1};
        AppDriver.waitUntil(label + " in spinner " + screen.getResources().getResourceEntryName(spinnerId), () -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++)
                if (AppDriver.visibleTexts(spinner.getAdapter().getView(i, null, spinner)).contains(label))
                    at[0] = i;
            return at[0] >= 0;
        });
        spinner.setSelection(at[0]);
        AppDriver.waitUntil("the choice", () -> true);
    }

    /** The label the spinner shows for its chosen entry. */
    static String chosen(Fragment screen, int spinnerId) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        return String.join(" ", AppDriver.visibleTexts(spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)));
    }

    /** Waits until the spinner lists at least the given number of entries. */
    static Spinner filled(Fragment screen, int spinnerId, int count) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        AppDriver.waitUntil("the list of spinner " + screen.getResources().getResourceEntryName(spinnerId),
                () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() >= count);
        return spinner;
    }

    /** Waits until no progress dialog shows any more: every task the screen started has answered. */
    static void settled() {
        AppDriver.waitUntil("the screen's tasks to end", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof com.peltetec.utilities.PeltetecProgressDialog)
                    return false;
            return true;
        });
    }

    /** Waits until a dialog with this message shows, and returns it. */
    static AlertDialog dialogSaying(String message) {
        AlertDialog[] found = new AlertDialog[1];
        AppDriver.waitUntil("a dialog saying " + message, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                    found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a button of a dialog. */
    static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppDriver.waitUntil("the dialog's action", () -> true);
    }
}
