/*
 * Shows one transaction's number, summary, amount, fee and total. The identifier travels in the
 * fragment arguments, is read back in onActivityCreated after the text views are bound, and is
 * handed to ControllerTransactionsSearch. initTransaction then writes a Transaction's fields into
 * those views, so onActivityCreated must have run first. The back button returns to the previous
 * fragment.
 */
package com.peltetec.services.information.transactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerTransactionsSearch;
import com.peltetec.utilities.BaseFragment;

public class TransactionDetails extends BaseFragment {

    /**
     * Bound in onActivityCreated and null until then, so initTransaction must not run before it.
     */
    private TextView txtTransactionDetailsNumberTransaction, txtTransactionDetailsSummary, txtTransactionDetailsAmount, txtTransactionDetailsFee, txtTransactionDetailsTotal;
    /**
     * Identifier handed to ControllerTransactionsSearch, read from the arguments.
     */
    private String Transaction;

    /**
     * Stores the identifier in the arguments Bundle rather than a field, so it survives the
     * fragment being recreated.
     */
    public TransactionDetails(String Transaction) {
        Bundle arguments = new Bundle();
        arguments.putString("Transaction", Transaction);
        setArguments(arguments);
    }

    /**
     * Android recreates fragments through the no-argument constructor, and the arguments still
     * hold Transaction.
     */
    public TransactionDetails() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transactions_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment created through the no-argument constructor with no arguments set makes
        // getArguments() null here.
        Transaction = getArguments().getString("Transaction");

        txtTransactionDetailsNumberTransaction = createText(R.id.txtTransactionDetailsNumberTransaction);
        txtTransactionDetailsSummary = createText(R.id.txtTransactionDetailsSummary);
        txtTransactionDetailsAmount = createText(R.id.txtTransactionDetailsAmount);
        txtTransactionDetailsFee = createText(R.id.txtTransactionDetailsFee);
        txtTransactionDetailsTotal = createText(R.id.txtTransactionDetailsTotal);

        addButton(R.id.btnTransactionDetailsBack);

        new ControllerTransactionsSearch(this, Transaction).execute();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTransactionDetailsBack:
                backFragment();
                break;
        }
    }

    public void initTransaction(Transaction transaction) {
        txtTransactionDetailsNumberTransaction.setText(replaceNullText(transaction.getTransactionNum()));
        txtTransactionDetailsSummary.setText(replaceNullText(transaction.getSummary()));

        // One currency string is appended to all three amounts. For example, if formatMoney gives
        // "12.50" and the currency is "USD", the amount shows "12.50 USD".
        String currency = replaceNullText(transaction.getCurrency());

        txtTransactionDetailsAmount.setText(formatMoney(transaction.getAmount()) + " " + currency);
        txtTransactionDetailsFee.setText(formatMoney(transaction.getFee()) + " " + currency);
        txtTransactionDetailsTotal.setText(formatMoney(transaction.getTotal()) + " " + currency);
    }
}
