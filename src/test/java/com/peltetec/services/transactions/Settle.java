package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.transactions.Transactions;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The dialogs of the payment screens, read and answered as a user does. */
final class Settle {

    private Settle() {
    }

    static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** The last dialog shown that still shows, once one shows a message holding the given text. */
    static AlertDialog dialogSaying(String part) {
        AlertDialog[] found = new AlertDialog[1];
        waitUntil("a dialog saying " + part, () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d instanceof AlertDialog && d.isShowing() && message(d).contains(part)) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Accepts the settle dialog (its text is returned first in the array), then the dialog with
     * the authorization number (second), which leads back to the movements.
     */
    static String[] confirm(Menu menu) {
        AlertDialog settle = dialogSaying(menu.getString(R.string.str_transaction_number));
        String summary = message(settle);
        settle.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = dialogSaying(menu.getString(R.string.str_auth_number));
        String authorization = message(done);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFragment(menu, R.id.menu_frame_container, Transactions.class);
        return new String[]{summary, authorization};
    }
}
