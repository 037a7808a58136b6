/*
 * Labels each gender with getGender, in the closed spinner and its drop-down alike, through the
 * base adapter's helpers; the list is what the constructor gets, and the adapter adds or orders
 * nothing.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.Gender;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for the genders of the local string array.
 */
public class GenderAdapter extends PeltetecAdapter<Gender> {

    public GenderAdapter(Context context, int resource, List<Gender> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getGender());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getGender());
    }
}
