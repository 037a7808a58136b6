/*
 * Shows an array of PaymentLocation entries. Each closed row is built from the list_item_biller
 * layout, with the location's name placed in its title text view.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;
import com.nordenia.safetypay.entities.PaymentLocation;

/**
 * Adapter for payment locations, backed by the array passed in. It overrides only getView, so
 * drop-down rows fall back to PeltetecAdapter's getDropDownView.
 */
public class OptionsPaymentAdapter extends PeltetecAdapter<PaymentLocation> {
    private PaymentLocation[] paymentLocations;

    public OptionsPaymentAdapter(Context context, int resource, PaymentLocation[] objects) {
        super(context, resource, objects);
        paymentLocations = objects;
    }

    @Override
    public int getCount() {
        return paymentLocations.length;
    }

    @Override
    public PaymentLocation getItem(int position) {
        return paymentLocations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered. A reused row keeps its
        // layout, and only its title text is replaced.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the inflater does not apply the layout root's XML
            // layout parameters.
            convertView = inflater.inflate(R.layout.list_item_biller, null);
        }

        // The layout must contain a TextView with the id title, or the cast or setText call fails.
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        txtTitle.setText(paymentLocations[position].getName());
        return convertView;
    }
}
