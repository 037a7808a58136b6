/*
 * Labels each bank with getBankName in the closed spinner and its drop-down alike, both built by
 * the base adapter's helpers from that text; the item at each position must be present, since its
 * getter is called directly.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for the banks of a country, labelled by bank name.
 */
public class BankAdapter extends PeltetecAdapter<Bank> {

    public BankAdapter(Context context, int resource, List<Bank> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getBankName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getBankName());
    }
}
