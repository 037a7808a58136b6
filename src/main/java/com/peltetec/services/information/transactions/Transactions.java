/*
 * Lists an account's transactions: the recent ones when an account is picked in the spinner, or
 * those within a chosen date range when search is pressed. Three static fields keep the dates and
 * account across instances. onItemClick saves them before opening TransactionDetails. On the next
 * onActivityCreated the dates are restored, and initSpinnerListAccounts reselects the account once
 * ControllerCardActives supplies the adapter. initTransactionList and initSpinnerListAccounts are
 * the public methods that take the loaded data.
 */
package com.peltetec.services.information.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.TransactionDetail;
import com.peltetec.CLXAPI.request.TransactionsDateRangeDetail;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerDateRangeDetail;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRecentsDetail;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecDatePicker;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.RecentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class Transactions extends BaseFragment {

	private TextView txtTransactionsListFromDate, txtTransactionsListToDate;
	private ListView listTransactionsListTransactions;
	private Spinner spinnerTransactionListAccounts;

	/**
	 * Static, so they outlive this fragment instance. AccountId is -1 while the spinner's first
	 * entry is selected.
	 */
	public static String toFrom;
	public static String toDate;
	public static long AccountId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_transactions_list, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtTransactionsListFromDate:
			new PeltetecDatePicker(txtTransactionsListFromDate, 2).show(manager, "datePicker");
			break;
		case R.id.txtTransactionsListToDate:
			new PeltetecDatePicker(txtTransactionsListToDate, 3).show(manager, "datePicker");
			break;
		case R.id.btnTransactionsListSearch:
			String from = txtTransactionsListFromDate.getText().toString();
			String to = txtTransactionsListToDate.getText().toString();

			// validateDates refreshes errorList, and the search runs only when showError returns
			// true.
			if (validateDates(from, to)) {
				// If dateToString throws, the exception is ignored and the request carries the
				// dates as displayed.
				try {
					from = dateToString(from);
					to = dateToString(to);
				} catch (Exception ex) {

				}
				new ControllerDateRangeDetail(this, new TransactionsDateRangeDetail(AccountId, from, to)).execute();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The saved dates and account are read back when this list is recreated after returning
		// from the details.
		TransactionDetails rd = new TransactionDetails(((TransactionDetail) parent.getItemAtPosition(position)).getTransaction());
		toFrom = txtTransactionsListFromDate.getText().toString();
		toDate = txtTransactionsListToDate.getText().toString();
		AccountId = ((Card) spinnerTransactionListAccounts.getSelectedItem()).getAccountId();
		nextFragment(rd);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.spinnerTransactionListAccounts:
			// Position 0 of the account spinner counts as no account: AccountId becomes -1 and the
			// list is cleared instead of loading recents.
			if (position != 0) {
				AccountId = ((Card) spinnerTransactionListAccounts.getItemAtPosition(position)).getAccountId();
				new ControllerRecentsDetail(this, AccountId).execute();
			} else {
				AccountId = -1;
				initTransactionList(null);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		txtTransactionsListFromDate = createText(R.id.txtTransactionsListFromDate);
		txtTransactionsListToDate = createText(R.id.txtTransactionsListToDate);
		listTransactionsListTransactions = createList(R.id.listTransactionsListTransactions);
		spinnerTransactionListAccounts = createSpinner(R.id.spinnerTransactionListAccounts);

		addButton(R.id.btnTransactionsListSearch);

		if (validateString(toFrom) && validateString(toDate)) {
			txtTransactionsListFromDate.setText(toFrom);
			txtTransactionsListToDate.setText(toDate);
		}

		listTransactionsListTransactions.setOnItemClickListener(this);

		new ControllerCardActives(this).execute();
		setTitle(R.string.str_transactions_movements);
	}

	public void initSpinnerListAccounts(CardActivesAdapter data) {
		spinnerTransactionListAccounts.setAdapter(data);

		try {
			// Every entry is checked, so if several share AccountId the last one stays selected. A
			// failure while matching is logged and leaves the adapter set.
			for (int i = 0; i < data.getCount(); i++) {
				Card account = data.getItem(i);
				if (account != null && Transactions.AccountId == account.getAccountId()) {
					spinnerTransactionListAccounts.setSelection(i);
				}
			}
		}catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
	}

	public void initTransactionList(List<TransactionDetail> data) {
		if (data != null) {
			// Inserts null at position 0 of the caller's own list before RecentDetailAdapter gets
			// it, so each transaction sits one position after its original index. Null data
			// removes the adapter instead.
			data.add(0, null);
			RecentDetailAdapter adapter = new RecentDetailAdapter(fragmentActivity, data);
			listTransactionsListTransactions.setAdapter(adapter);
		} else {
			listTransactionsListTransactions.setAdapter(null);
		}
	}

	public boolean validateDates(String fromStr, String toStr) {
		errorList = new ArrayList<String>();

		// validateAccount adds to errorList, and an empty from or to date adds the range message.
		// showError then decides the result from everything collected.
		validateAccount(AccountId);

		if (fromStr.equals("") || toStr.equals("")) {
			errorList.add(getString(R.string.str_transactions_ramge_null));
		}

		return showError();
	}

}
