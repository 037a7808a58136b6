/*
 * Asks whether to request a card, with three choices. Yes shows a new RequestPlastic in
 * menu_frame_container. Later closes the dialog without doing anything. No runs
 * ControllerNotificationDeactivateCard with the given context.
 */
package com.peltetec.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.methods.ControllerNotificationDeactivateCard;

/*
 * Class to visualize dialog asking whether to request a card
 * */
public class PeltetecRequestCardBuilder extends AlertDialog.Builder {

	public PeltetecRequestCardBuilder(final Context context,
			final FragmentManager manager) {
		super(context);
		setTitle(R.string.str_warning);
		setMessage(R.string.str_peltetec_card_request);

		setPositiveButton(R.string.str_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Adding the transaction to the back stack under "RequestPlastic" lets
						// Back restore the screen that was replaced.
						manager.beginTransaction()
                                .addToBackStack("RequestPlastic")
								.replace(R.id.menu_frame_container,
										new RequestPlastic()).commit();

					}
				});

		setNeutralButton(R.string.str_later,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		setNegativeButton(R.string.str_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ControllerNotificationDeactivateCard deactivate = new ControllerNotificationDeactivateCard(context);
						deactivate.execute();

					}
				});
	}

}
