/*
 * Fills one row per earlier remittance from the item's getters and puts a bold label before the
 * last-transaction and transaction-count values. The two labels are spans kept in fields and only
 * ever appended, never changed, so every row shares them. Because rows are recycled, getView sets
 * every text view on each call.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.PreviousRecipientRemittances;
import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * List adapter for the user's earlier remittances at a commerce: recipient name, payer and its
 * address, date of the last transaction and number of transactions. A row click is handled by the
 * screen, which reads the item back.
 */
public class RemittancePreviousRecipientsListAdapter extends PeltetecAdapter<PreviousRecipientRemittances> {
    /**
     * Bold form of the last-transaction label, made in the constructor from a string resource.
     */
    private SpannableString lastTransaction;
    private SpannableString numberOfTransactions;

    public RemittancePreviousRecipientsListAdapter(Context context, int resource, List<PreviousRecipientRemittances> objects) {
        super(context, resource, objects);
        // The bold labels are built once, as in PreviousRecipientsAdapter.
        this.lastTransaction = new SpannableString(context.getResources().getString(R.string.str_last_transaction_bold));
        // The span runs from 0 to the label's length, so every character of the label is bold.
        this.lastTransaction.setSpan(new StyleSpan(Typeface.BOLD), 0, this.lastTransaction.length(), 0);
        this.numberOfTransactions = new SpannableString(context.getResources().getString(R.string.str_number_of_transactions_bold));
        this.numberOfTransactions.setSpan(new StyleSpan(Typeface.BOLD), 0, this.numberOfTransactions.length(), 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_previous_remittance, null);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        TextView txtLastTransaction = (TextView) convertView.findViewById(R.id.txtLastTransaction);
        TextView txtNumberTransactions = (TextView) convertView.findViewById(R.id.txtNumberTransactions);

        txtName.setTypeface(FONT);
        txtDesc.setTypeface(FONT);
        txtLastTransaction.setTypeface(FONT);
        txtNumberTransactions.setTypeface(FONT);

        PreviousRecipientRemittances detail = getItem(position);
        txtName.setText(detail.getRecipientName());
        // The payer and its address share one line with " - " between them, e.g. payer P and
        // address A give "P - A".
        txtDesc.setText(detail.getPayerName() + " - " + detail.getPayerAddress());

        // Cleared before the appends so a recycled row does not keep the earlier text.
        txtLastTransaction.setText("");
        // append keeps the label's span; joining the label to the value with + would turn it into
        // a plain String and lose the bold.
        txtLastTransaction.append(this.lastTransaction);
        // getLastTransaction already formats the date.
        txtLastTransaction.append(detail.getLastTransaction());

        txtNumberTransactions.setText("");
        txtNumberTransactions.append(this.numberOfTransactions);
        // append takes only a CharSequence, so getTotalTransactions already returns text; any
        // count formatting happens in the item class.
        txtNumberTransactions.append(detail.getTotalTransactions());
        return convertView;
    }
}
