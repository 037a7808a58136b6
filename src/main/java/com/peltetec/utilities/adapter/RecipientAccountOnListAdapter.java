/*
 * Shows recipient accounts as detailed rows inflated from list_item_recipient_account and fills
 * four text views for the requested position. The count, item and id come from the stored list and
 * the position. No getDropDownView override appears here, so drop-down rows come from
 * PeltetecAdapter.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Adapter for recipient accounts with a four-field row: nickname, bank name, masked account and
 * recipient name. FONT comes from PeltetecAdapter.
 */
public class RecipientAccountOnListAdapter extends PeltetecAdapter<RecipientAccount> {
    Context context;
    /**
     * This keeps the caller's list reference and must be non-null because getCount calls size on
     * it.
     */
    List<RecipientAccount> array;

    public RecipientAccountOnListAdapter(Context context, int textViewResourceId, List<RecipientAccount> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.array = objects;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecipientAccount getItem(int position) {
        return array.get(position);
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // A row is inflated only when no recycled view is passed. Because the inflater gets no
        // parent, it does not apply the layout root's XML layout parameters.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_recipient_account, null);
        }

        TextView nick = (TextView) convertView.findViewById(R.id.nick);
        // The inherited font is applied on every call, which covers both newly inflated and reused
        // rows.
        nick.setTypeface(FONT);

        TextView bankname = (TextView) convertView.findViewById(R.id.bankName);
        bankname.setTypeface(FONT);

        TextView maskAcc = (TextView) convertView.findViewById(R.id.maskedAccount);
        maskAcc.setTypeface(FONT);

        TextView recipName = (TextView) convertView.findViewById(R.id.recipientName);
        recipName.setTypeface(FONT);

        // This reads the list directly rather than through getItem, so a position outside the list
        // throws IndexOutOfBoundsException.
        RecipientAccount recipientAccount = this.array.get(position);

        // Every field is overwritten for the current position, so a reused row keeps no text from
        // the account it showed before.
        nick.setText(recipientAccount.getNickname());
        bankname.setText(recipientAccount.getBankName());
        maskAcc.setText(recipientAccount.getMaskedAccount());
        recipName.setText(recipientAccount.getRecipientName());

        return convertView;
    }
}
