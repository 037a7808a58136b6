/*
 * Builds a confirmation dialog listing a transaction's summary, number, optional exchange rate,
 * amount, fee and total, one "label: value" per line. Accept runs ControllerSettleTransact with
 * the fragment, the transaction number and the customer token; Cancel does nothing. The number and
 * token are held in final locals so the Accept listener can use them after the constructor
 * returns.
 */
package com.peltetec.utilities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerSettleTransact;

/*
 * This class represents an alertDialog to confirm the settlement of a transaction
 *
 * */
public class PeltetecSettleTransactBuilder extends AlertDialog.Builder {

	public PeltetecSettleTransactBuilder(final BaseFragment fragment, Transaction transaction, String customerToken)
    {
		super(fragment.getContext());
		Resources resources = fragment.resources;
        final String transactionNum = transaction.getTransactionNum();
        final String CustomerToken = customerToken;

		this.setPositiveButton(resources.getString(R.string.str_accept),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
                        ControllerSettleTransact controllerSettleTransact = new ControllerSettleTransact(fragment, transactionNum, CustomerToken);
                        controllerSettleTransact.execute();
					}
				});

        this.setNegativeButton(resources.getString(R.string.str_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		String message = "";
		final String separator = ": ";
		final String space = " ";

		// Any exception stops appending and is logged, and the dialog shows only the lines built
		// so far. For example, a null exchange factor leaves just the summary and number lines.
		try {
			message += resources.getString(R.string.str_summary)
					+ separator
					+ transaction.getSummary()
					+ "\n";

			message += resources.getString(R.string.str_transaction_number)
					+ separator
					+ transaction.getTransactionNum()
					+ "\n";
			// The rate line appears only when the factor is not exactly 1: 1.0 is skipped and 0.92
			// is shown. The extra space puts two spaces after the colon.
			if (transaction.getExchangeFac()
					.doubleValue() != 1) {
				message += resources.getString(R.string.str_exchange_rate)
						+ separator
						+ space
						+ BaseFragment.formatMoney(transaction.getExchangeFac())
						+ space
						+ transaction.getCurrency()
						+ "\n";
			}

			message += resources.getString(R.string.str_amount)
					+ separator
					+ BaseFragment.formatMoney(transaction.getAmount())
					+ space
					+ transaction.getCurrency()
					+ "\n";

			message += resources.getString(R.string.str_fee)
					+ separator
					+ BaseFragment.formatMoney(transaction.getFee())
					+ space
					+ transaction.getCurrency()
					+ "\n";

			message += resources.getString(R.string.str_total)
					+ separator
					+ BaseFragment.formatMoney(transaction.getTotal())
					+ space
					+ transaction.getCurrency()
					+ "\n";

		} catch (Exception e) {
			ControllerLog.sendMessage(e);
		}

		// Title and message are set after the try block, so the dialog gets them even when
		// building the message failed.
		this.setTitle(resources.getString(R.string.str_warning));

		this.setMessage(message);
	}
}
