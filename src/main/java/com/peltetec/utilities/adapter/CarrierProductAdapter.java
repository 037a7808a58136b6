/*
 * Supplies a list of CarrierProduct values to an adapter view, one row per element, each row
 * labelled with the product name. The list reference from the constructor is the single source for
 * the count, the item at a position and the label, and the superclass helpers turn that label into
 * the closed and dropdown views.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.CarrierProduct;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter that shows each carrier product by its name, using the PeltetecAdapter helpers.
 */
public class CarrierProductAdapter extends PeltetecAdapter<CarrierProduct> {

    /**
     * Every lookup reads this reference, so edits to the caller's list are seen on the next call.
     */
    private List<CarrierProduct> carrierProducts;

    public CarrierProductAdapter(Context context, int resource, List<CarrierProduct> carrierProducts) {
        super(context, resource, carrierProducts);
        this.carrierProducts = carrierProducts;
    }

    @Override
    public int getCount() {
        return carrierProducts.size();
    }

    @Override
    public CarrierProduct getItem(int position) {
        // Positions run from 0 to size-1; anything else throws IndexOutOfBoundsException.
        return carrierProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever elements are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, carrierProducts.get(position).getCarrierProductName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown variant also receives the parent, while the closed row above does not.
        return getDropDownView(parent, convertView, carrierProducts.get(position).getCarrierProductName());
    }

}
