/*
 * Each entry's label is the string at that position itself, in the closed spinner and its
 * drop-down alike, through the base adapter's helpers. StatusAdapter inherits both overrides.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.utilities.PeltetecAdapter;

/**
 * Spinner adapter for plain texts (expiration months and years).
 */
public class StringAdapter extends PeltetecAdapter<String> {

    /**
     * Takes an array, not a List, unlike the other adapters here.
     */
    public StringAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position));
    }
}
