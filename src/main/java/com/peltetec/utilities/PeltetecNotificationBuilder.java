/*
 * Asks whether to enable push notifications, with a "do not ask again" checkbox as the dialog's
 * custom view. Yes sets UserSession's allownotif flag to false and runs
 * ControllerActivatePushNotification. No sets the same flag to false only when the box is checked.
 */
package com.peltetec.utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerActivatePushNotification;

public class PeltetecNotificationBuilder extends AlertDialog.Builder {


	private Resources resources;

	public PeltetecNotificationBuilder(final AppCompatActivity context) {
		super(context);
		resources = context.getResources();
		setTitle(resources.getString(R.string.str_warning));
		setMessage(R.string.str_activate_notifications);

		// Final so the No listener can read its checked state when the button is clicked.
		final CheckBox checkBox = new CheckBox(context);
		checkBox.setText(R.string.str_not_ask_again);
		LinearLayout field = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 1, 0, 1);
		field.setLayoutParams(params);
		field.setPadding(10, 0, 10, 0);
		field.addView(checkBox);
		setView(field);

		setPositiveButton(R.string.str_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserSession.setAllownotif(false);
						new ControllerActivatePushNotification(context).execute();
					}
				});

		setNegativeButton(R.string.str_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (checkBox.isChecked())
							UserSession.setAllownotif(false);
					}
				});

	}
}
