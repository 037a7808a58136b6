package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.R;

import java.util.List;

/**
 * Adapter that is used to control the values to be displayed by a list accounts.
 */
public class AccountSummaryAdapter extends ArrayAdapter<AccountSummary> {

    /** Reference to context. */
    Context context;

    /** List of account summaries */
    private List<AccountSummary> accountSummaries;

    /**
     * Loaded once per adapter in the constructor, so rows reuse this typeface instead of reading
     * the asset again each time.
     */
    Typeface FONT;

    /**
     * @param context context of this adapter.
     * @param resource resource that holds the design of the view that will implement the list.
     * @param accountSummaries list with information for each item.
     */
    public AccountSummaryAdapter(Context context, int resource, List<AccountSummary> accountSummaries) {
        // The same list is passed to ArrayAdapter and kept here, so changes made through either
        // one are seen by both.
        super(context, resource, accountSummaries);
        this.context = context;
        this.accountSummaries = accountSummaries;
        // Throws if the font asset is missing, so the adapter cannot be built without it.
        FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
    }

    /**
     * @return list with the account summary information
     */
    public List<AccountSummary> getAccountSummaries() {
        return accountSummaries;
    }

    @Override
    public int getCount() {
        return accountSummaries.size();
    }

    @Override
    public AccountSummary getItem(int position) {
        // Never throws on a position past the end. It falls back to the last item, and on an empty
        // list to a new AccountSummary, so getView never sees null from this adapter.
        return position < accountSummaries.size() ? accountSummaries.get(position) : accountSummaries.size() > 0 ? accountSummaries.get(accountSummaries.size() - 1) : new AccountSummary();
    }

    @Override
    @NonNull
    public long getItemId(int position) {
        return position;
    }

    /**
     * Update information
     * @param position Index of item.
     * @param convertView old view to reuse if possible.
     * @param parent parent view
     **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountSummary accSum = getItem(position); //AccountSummary to display

        // The row is reused when convertView is given, so every field set below must be set on
        // each call or it keeps the previous item's values.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // The child views in each row.

            convertView = inflater.inflate(R.layout.list_item_account_card, parent, false);
        }

        if(accSum != null) {
            TextView textViewItem = (TextView) convertView.findViewById(R.id.txtAccountCard);
            ImageView imgb = (ImageView) convertView.findViewById(R.id.imageAccountCard);

            // The card icon depends only on the account id and the credit-card flag; see
            // selectColor.
            selectColor(accSum,imgb);
            textViewItem.setText(accSum.getAlias());
            textViewItem.setTextSize(18);
            textViewItem.setTypeface(FONT);

            TextView txtOption = (TextView) convertView.findViewById(R.id.fieldBar);
            // Only the closed spinner row hides this field. getDropDownView leaves its visibility
            // as the layout or an earlier reuse left it.
            txtOption.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Update information
     * @param position Index of item.
     * @param convertView old view to reuse if possible.
     * @param parent parent view
     **/
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        AccountSummary accSum = getItem(position); //AccountSummary to display

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dropdown rows use the same layout as the closed view.
        if (convertView == null) {
            // The child views in each row.

            convertView = inflater.inflate(R.layout.list_item_account_card, parent, false);
        }

        if(accSum != null) {
            TextView textViewItem = (TextView) convertView.findViewById(R.id.txtAccountCard);
            ImageView imgb = (ImageView) convertView.findViewById(R.id.imageAccountCard);

            selectColor(accSum,imgb);

            textViewItem.setText(accSum.getAlias());
            textViewItem.setTextSize(18);
            textViewItem.setTypeface(FONT);
        }

        return convertView;
    }

    /**
     * An id above zero shows the blue card for credit cards and the plain card otherwise. An id of
     * zero or less clears the image with resource 0, so placeholder entries show no icon.
     */
    private void selectColor(AccountSummary accSum, ImageView imgb) {
        if(accSum.getAccountId() > 0)
            if(accSum.isCreditCard())
                imgb.setImageResource(R.drawable.cardblue);
            else
                imgb.setImageResource(R.drawable.card);
        else
            imgb.setImageResource(0);
    }
}
