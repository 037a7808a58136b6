/*
 * Labels each currency with getCurrencyDesc in the closed spinner and its drop-down alike, through
 * the base adapter's helpers. The whole label comes from that one getter; the adapter joins no
 * code or description itself.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for currencies, labelled "code - description".
 */
public class CurrencyAdapter extends PeltetecAdapter<Currency> {

    public CurrencyAdapter(Context context, int resource, List<Currency> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getCurrencyDesc());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getCurrencyDesc());
    }
}
