/*
 * Labels each category with getCategory, in the closed spinner and its drop-down alike, through
 * the base adapter's helpers. The item at each position must be present, since its getter is
 * called directly, and the order is the caller's.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.BillerCategory;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for biller categories (industries), labelled by category name.
 */
public class TipoServicioAdapter extends PeltetecAdapter<BillerCategory> {

    public TipoServicioAdapter(Context context, int resource, List<BillerCategory> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getCategory());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getCategory());
    }
}
