/*
 * Builds a warning dialog with the given message. Its Accept button runs the runnable, and its
 * Cancel button only closes the dialog. The caller still has to create and show the dialog from
 * this builder.
 */
package com.peltetec.utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.peltetec.services.R;

/*
 * This class represents an alertDialog that asks before running an action: Accept runs it, Cancel
 * does nothing (as BaseFragment.showQuestion).
 * */
public class PeltetecActionBuilder extends AlertDialog.Builder {

    public PeltetecActionBuilder(FragmentActivity activity, final Runnable runnable, String message) {
        super(activity);
        setTitle(R.string.str_warning);
        setMessage(message);
        setPositiveButton(R.string.str_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                runnable.run();
            }
        });
        // An empty listener still closes the dialog, because AlertDialog buttons dismiss it by
        // default.
        setNeutralButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }
}
