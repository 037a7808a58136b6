package com.peltetec.services.administration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does in the settings area: the drawer, the options menu and the dialogs' buttons. */
final class Settings {

    private Settings() {
    }

    /** Opens the drawer, taps one of its buttons and waits for the screen it opens. */
    static <T extends Fragment> T openFromDrawer(Menu menu, int button, Class<T> screen) {
        ((DrawerLayout) menu.findViewById(R.id.menu_drawer)).openDrawer(Gravity.START);
        frames(menu, 1000);
        menu.findViewById(button).performClick();
        frames(menu, 1000);
        return AppDriver.waitForFragment(menu, R.id.menu_frame_container, screen);
    }

    /** Lets time pass frame by frame, drawing the window as the screen does, so the drawer's slide runs. */
    static void frames(Activity activity, long millis) {
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(screen));
        }
    }

    /** The showing dialog with a text that holds the given one, once there is one. */
    static AlertDialog dialogWith(String text) {
        AlertDialog[] found = new AlertDialog[1];
        AppDriver.waitUntil("a dialog saying " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing() && AppDriver.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))) {
                    found[0] = (AlertDialog) d;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** Taps a button of a dialog (DialogInterface.BUTTON_POSITIVE, _NEUTRAL, _NEGATIVE). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
