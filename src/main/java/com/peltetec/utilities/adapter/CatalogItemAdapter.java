/*
 * Supplies a list of CatalogItem responses to an adapter view, one row per element, each row
 * labelled with the item's value string. The constructor's list reference is the only source for
 * count, item and label, and the rows come from the superclass helpers fed with that label.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.CatalogItem;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter that shows each catalog item's value text, using the shared PeltetecAdapter row
 * helpers.
 */
public class CatalogItemAdapter extends PeltetecAdapter<CatalogItem> {

    /**
     * Holds the caller's list, not a copy made here.
     */
    private List<CatalogItem> catalogItems;

    public CatalogItemAdapter(Context context, int resource, List<CatalogItem> items) {
        super(context, resource, items);
        this.catalogItems = items;
    }

    @Override
    public int getCount() {
        return catalogItems.size();
    }

    @Override
    public CatalogItem getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException rather than returning null.
        return catalogItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The explicit super call reaches the same helper an unqualified call would, since this
        // class does not override the two-argument form.
        return super.getView(convertView, catalogItems.get(position).getValue());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Only the dropdown form is given the parent view.
        return super.getDropDownView(parent, convertView, catalogItems.get(position).getValue());
    }

}
