/*
 * Adapts a list of PaymentOptions for a spinner and fixes the row layout to the platform's
 * simple_spinner_item, so callers pass only a context and the list. Both the closed and the
 * drop-down rows show each option's description through the PeltetecAdapter helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.PaymentOptions;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class PaymentOptionsAdapter extends PeltetecAdapter<PaymentOptions> {
    private List<PaymentOptions> paymentOptions;

    public PaymentOptionsAdapter(Context context, List<PaymentOptions> objects) {
        super(context, android.R.layout.simple_spinner_item, objects);
        this.paymentOptions = objects;
    }

    @Override
    public int getCount() {
        return paymentOptions.size();
    }

    @Override
    public PaymentOptions getItem(int position) {
        return paymentOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a value taken from the PaymentOptions object.
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        return getView(convertView, paymentOptions.get(position).getDescription());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        return getDropDownView(parent, convertView, paymentOptions.get(position).getDescription());
    }
}
