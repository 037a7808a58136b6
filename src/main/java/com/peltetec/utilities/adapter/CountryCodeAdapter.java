/*
 * Labels each country with getFormatCode, in the closed spinner and its drop-down alike, through
 * the base adapter's helpers. The item class builds the text, the placeholder's included, so this
 * adapter shows one string per position in both views.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for phone country codes, labelled "code - short name" ("---" for the placeholder).
 */
public class CountryCodeAdapter extends PeltetecAdapter<Country> {

    public CountryCodeAdapter(Context context, int resource, List<Country> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getFormatCode());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getFormatCode());
    }
}
