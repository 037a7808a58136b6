/*
 * Supplies a list of Carrier values to an adapter view, one row per element, each row labelled
 * with the carrier name. Count, item and row text all index the list reference kept from the
 * constructor, and the row views are built by the superclass helpers from that text.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.Carrier;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter that shows each carrier's name, using the shared row building in PeltetecAdapter.
 */
public class CarrierAdapter extends PeltetecAdapter<Carrier> {

    /**
     * Kept so count, item and row text read the very list the caller passed in.
     */
    private List<Carrier> carriers;

    public CarrierAdapter(Context context, int resource, List<Carrier> carrier) {
        super(context, resource, carrier);
        this.carriers = carrier;
    }

    @Override
    public int getCount() {
        return carriers.size();
    }

    @Override
    public Carrier getItem(int position) {
        // No bounds check: a position at or past the size throws IndexOutOfBoundsException.
        return carriers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Closed rows take the two-argument helper, which gets no parent; dropdown rows take the
     * three-argument one with the parent.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, carriers.get(position).getCarrierName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, carriers.get(position).getCarrierName());
    }

}
