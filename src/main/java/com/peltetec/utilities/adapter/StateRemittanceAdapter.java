/*
 * Labels each state with getStateName, in the closed spinner and its drop-down alike, through the
 * base adapter's helpers. The item at each position must be present, since its getter is called
 * directly, and the order is the caller's.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.State;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for the states of a country, labelled by state name.
 */
public class StateRemittanceAdapter extends PeltetecAdapter<State> {

    public StateRemittanceAdapter(Context context, int resource, List<State> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getStateName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getStateName());
    }
}
