package com.peltetec.services.transferences;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.transactions.Transactions;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

/** What a user does in the Menu for these jobs: a drawer button, a pick from a list, a dialog read and answered. */
final class Flow {

    private Flow() {
    }

    static <T extends Fragment> T fromDrawer(Menu menu, int button, Class<T> type) {
        DrawerLayout drawer = menu.findViewById(R.id.menu_drawer);
        drawer.openDrawer(Gravity.START, false);
        menu.findViewById(button).performClick();
        drawer.closeDrawer(Gravity.START, false);
        return AppDriver.waitForFragment(menu, R.id.menu_frame_container, type);
    }

    /** Waits until the list holds an entry that matches, then picks it as a user taps it. */
    @SuppressWarnings("unchecked")
    static <T> void pick(Fragment screen, int listId, Predicate<T> which) {
        AdapterView<?> list = screen.getView().findViewById(listId);
        int[] at = {-1};
        AppDriver.waitUntil("an entry in " + screen.getResources().getResourceEntryName(listId), () -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                if (which.test((T) list.getAdapter().getItem(i))) {
                    at[0] = i;
                    return true;
                }
            return false;
        });
        if (list instanceof android.widget.Spinner) {
            list.setSelection(at[0]);
            quiet();
        } else
            list.performItemClick(null, at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the screen has stopped loading what a choice asked for: no progress dialog for
     * 0.3 s. (On this host a spinner choice is reported to the screen twice, so its lookups run twice.)
     */
    static void quiet() {
        long[] since = {System.currentTimeMillis()};
        AppDriver.waitUntil("the screen to stop loading", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof ProgressDialog && d.isShowing())
                    since[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - since[0] > 300;
        });
    }

    static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** The dialog showing now whose message holds the given text (a later progress dialog may have come and gone). */
    static AlertDialog dialogSaying(String part) {
        AlertDialog[] found = new AlertDialog[1];
        try {
            AppDriver.waitUntil("a dialog saying " + part, () -> {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = shown.size() - 1; i >= 0; i--)
                    if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing() && message(shown.get(i)).contains(part)) {
                        found[0] = (AlertDialog) shown.get(i);
                        return true;
                    }
                return false;
            });
        } catch (AssertionError e) {
            StringBuilder says = new StringBuilder();
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof AlertDialog)
                    says.append(" [").append(message(d)).append("]");
            throw new AssertionError(e.getMessage() + "; dialogs showing:" + says);
        }
        return found[0];
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The settle step: accepts the confirm dialog (which must say the given text), reads the
     * authorization number shown, accepts it, and waits for the movements. Returns the two messages.
     */
    static String[] settle(Menu menu, String confirmSays) {
        AlertDialog confirm = dialogSaying(confirmSays);
        String summary = message(confirm);
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = dialogSaying(menu.getString(R.string.str_auth_number));
        String result = message(done);
        press(done, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitForFragment(menu, R.id.menu_frame_container, Transactions.class);
        return new String[]{summary, result};
    }
}
