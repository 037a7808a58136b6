/*
 * Renders transaction details as rows of date, description and amount in the list_item_transaction
 * layout, with the first position doubling as a column header. When position 0 holds a null item,
 * getView fills the row with the header words in white text on an orange background. isEnabled
 * keeps position 0 from being selected whether or not it holds the header. Other rows show the
 * confirmation date, the description and the net amount with its currency, in gray. The strings,
 * colors, font and row background drawable are all loaded once in the constructor and reused for
 * every row.
 */
package com.peltetec.utilities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.TransactionDetail;
import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;

import java.util.List;

public class RecentDetailAdapter extends ArrayAdapter<TransactionDetail> {

    private List<TransactionDetail> transactionDetailList;
    private Context context;
    private Typeface FONT;
    /**
     * This drawable is loaded once and applied to data rows; the header row removes it.
     */
    private Drawable menu_item_bg;
    private String str_date_word;
    private String str_description;
    private String str_amount_import;
    private int colorOrange;
    private int colorWhite;
    private int colorGray;

    public RecentDetailAdapter(Context context, List<TransactionDetail> objects) {
        super(context, R.layout.list_item_transaction, objects);
        this.context = context;
        this.transactionDetailList = objects;
        FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
        this.str_date_word = context.getString(R.string.str_date_word);
        this.str_description = context.getString(R.string.str_description);
        this.str_amount_import = context.getString(R.string.str_amount_import);
        // The colors are resolved once so that getView does not look them up on every call.
        this.colorOrange = context.getResources().getColor(R.color.fu_orange);
        this.colorWhite = context.getResources().getColor(R.color.fu_white);
        this.colorGray = context.getResources().getColor(R.color.fu_gray_txt);
        this.menu_item_bg = context.getResources().getDrawable(R.drawable.menu_item_bg);
    }

    @Override
    public int getCount() {
        return this.transactionDetailList.size();
    }

    @Override
    public TransactionDetail getItem(int position) {
        return this.transactionDetailList.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Position 0 is never enabled, so the first row cannot be selected. Every other position
        // defers to ArrayAdapter's answer.
        return position != 0 && super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The font is set only when a row is first inflated, because a recycled row keeps the
        // typeface it was given.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_transaction, null);

            TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
            TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            TextView txtAmountTransaction = (TextView) convertView.findViewById(R.id.txtAmountTransaction);

            txtDesc.setTypeface(this.FONT);
            txtDate.setTypeface(this.FONT);
            txtAmountTransaction.setTypeface(this.FONT);
        }

        // The views are looked up again on every call, since a recycled row carries no cached
        // references to them.
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
        TextView txtAmountTransaction = (TextView) convertView.findViewById(R.id.txtAmountTransaction);

        // Clearing all three fields first means a null item after position 0 shows as an empty
        // row, instead of the text this view last held.
        txtDate.setText("");
        txtDesc.setText("");
        txtAmountTransaction.setText("");

        TransactionDetail detail = this.getItem(position);

        // A null item at the first position is rendered as the column header row
        if (position == 0 && detail == null) {
            txtDate.setText(this.str_date_word);
            txtDesc.setText(this.str_description);
            txtAmountTransaction.setText(this.str_amount_import);

            // A recycled view may have been a data row, so its drawable background is cleared
            // before the orange color is set.
            convertView.setBackground(null);
            convertView.setBackgroundColor(colorOrange);

            txtAmountTransaction.setTextColor(colorWhite);
            txtDesc.setTextColor(colorWhite);
            txtDate.setTextColor(colorWhite);
        } else {
            if (detail != null) {
                txtDate.setText(BaseFragment.stringToDate(detail.getConfDate()));
                txtDesc.setText(detail.getDescription());
                // The shown amount is load minus charge. For example, a load of 100 and a charge
                // of 30 gives formatMoney(70), followed by a space and the currency.
                txtAmountTransaction.setText(BaseFragment.formatMoney(detail.getLoad() - detail.getCharge()) + " " + detail.getCurrency());

                // The colors and background are reset here because a recycled view may have been
                // the orange header row before.
                convertView.setBackground(this.menu_item_bg);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                txtAmountTransaction.setTextColor(colorGray);
                txtDesc.setTextColor(colorGray);
                txtDate.setTextColor(colorGray);
            }
        }

        return convertView;
    }

}
