/*
 * Lists previous recipients for a spinner. The closed view is a plain styled TextView holding the
 * recipient's name. Each drop-down row uses the list_item_peltetec_to_peltetec layout and shows
 * the name, the last transaction date and the number of transactions. The constructor loads the
 * font and builds two bold label strings once, and every row reuses them instead of creating them
 * on each call. The count, item and id lookups all read the recipients list directly.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.PreviousRecipient;
import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;

import java.util.List;

public class PreviousRecipientsAdapter extends ArrayAdapter<PreviousRecipient> {

    /**
     * This field is public and is the same List reference the caller passed. It must be non-null
     * because getCount calls size on it.
     */
    public List<PreviousRecipient> recipients;
    private Context context;
    private Typeface FONT;
    private SpannableString lastTransaction;
    private SpannableString numberOfTransactions;

    public PreviousRecipientsAdapter(Context context, int textViewResourceId, List<PreviousRecipient> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        recipients = objects;

        // The font is loaded from assets once, here, and shared by every view this adapter styles.
        FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
        this.lastTransaction = new SpannableString(context.getResources().getString(R.string.str_last_transaction_bold));
        // The bold StyleSpan covers the whole label, from index 0 to its length, with flags 0.
        // Because it is applied once here, each drop-down row only appends the already styled
        // text.
        this.lastTransaction.setSpan(new StyleSpan(Typeface.BOLD), 0, this.lastTransaction.length(), 0);
        this.numberOfTransactions = new SpannableString(context.getResources().getString(R.string.str_number_of_transactions_bold));
        this.numberOfTransactions.setSpan(new StyleSpan(Typeface.BOLD), 0, this.numberOfTransactions.length(), 0);
    }

    @Override
    public int getCount() {
        return recipients.size();
    }

    @Override
    public PreviousRecipient getItem(int position) {
        return recipients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled view is used directly as the TextView; a new one is created only when none is
        // given.
        TextView tv = (TextView) convertView;

        if (convertView == null) {
            tv = new TextView(context);
        }

        // Padding, font, background, text and size are set on every call, so a reused TextView
        // ends up styled the same as a new one. The padding is in pixels, and the size of 18 is in
        // scaled pixels.
        tv.setPadding(0, 10, 10, 10);
        tv.setTypeface(FONT);
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setText(recipients.get(position).getNameRecipient());
        tv.setTextSize(18);

        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // Inflate a view template
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_peltetec_to_peltetec, null);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtLastTransaction = (TextView) convertView.findViewById(R.id.txtLastTransaction);
        TextView txtNumberTransactions = (TextView) convertView.findViewById(R.id.txtNumberTransactions);

        txtName.setTypeface(FONT);
        txtLastTransaction.setTypeface(FONT);
        txtNumberTransactions.setTypeface(FONT);

        txtName.setTextSize(18);
        txtLastTransaction.setTextSize(18);
        txtNumberTransactions.setTextSize(18);

        PreviousRecipient detail = this.recipients.get(position);
        // The name is wrapped in dashes, so a name X shows as "- X -".
        txtName.setText("- " + detail.getNameRecipient() + " -");

        // Clearing first matters because append adds to the existing text; without it, a recycled
        // row would keep the previous recipient's label and date. The bold label goes first, then
        // the date produced by BaseFragment.stringToDate.
        txtLastTransaction.setText("");
        txtLastTransaction.append(this.lastTransaction);
        txtLastTransaction.append(BaseFragment.stringToDate(detail.getLastTransaction()));

        // This uses the same clear-then-append pattern: the bold count label, followed by the
        // count value.
        txtNumberTransactions.setText("");
        txtNumberTransactions.append(this.numberOfTransactions);
        txtNumberTransactions.append(detail.getNumberTransactions());
        return convertView;
    }
}
