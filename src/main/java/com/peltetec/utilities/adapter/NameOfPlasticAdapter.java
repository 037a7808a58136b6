/*
 * Presents an array of CatalogItem entries in a spinner and uses each item's getValue result as
 * the text of both the closed view and the drop-down rows.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.CatalogItem;
import com.peltetec.utilities.PeltetecAdapter;

/**
 * Array-backed spinner adapter. getCount and getItem are served from namePlastic; the rows are
 * built by the PeltetecAdapter helpers.
 */
public class NameOfPlasticAdapter extends PeltetecAdapter<CatalogItem> {
    Context context;
    /**
     * This is the same array object the caller passed. A null array fails in getCount, and an
     * index outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException.
     */
    CatalogItem[] namePlastic;

    public NameOfPlasticAdapter(Context context, int textViewResourceId, CatalogItem[] objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        namePlastic = objects;
    }

    @Override
    public int getCount() {
        return namePlastic.length;
    }

    @Override
    public CatalogItem getItem(int position) {
        return namePlastic[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        return getView(convertView, namePlastic[position].getValue());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        // The drop-down row gets the same getValue text as the closed view.
        return getDropDownView(parent, convertView, namePlastic[position].getValue());
    }
}
