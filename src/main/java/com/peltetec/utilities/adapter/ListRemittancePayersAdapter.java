/*
 * Adapts a list of Payer entries for a spinner or list and labels each closed and drop-down row
 * with the payer name. Counting and lookup read the stored list, and the row views come from the
 * PeltetecAdapter helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Payer;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListRemittancePayersAdapter extends PeltetecAdapter<Payer> {
    private List<Payer> payers;

    public ListRemittancePayersAdapter(Context context, int resource, List<Payer> objects) {
        super(context, resource, objects);
        payers = objects;
    }

    @Override
    public int getCount() {
        return payers.size();
    }

    @Override
    public Payer getItem(int position) {
        return payers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed straight through to the helper, which gets the payer name for this
        // position as its text.
        return getView(convertView, payers.get(position).getPayerName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getDropDownView(parent, convertView, payers.get(position).getPayerName());
    }
}
