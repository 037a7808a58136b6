/*
 * Supplies a list of ConfirmationMethod values to an adapter view, one row per element, each row
 * labelled with the text from getConfirmationMetod. The list reference from the constructor drives
 * the count, the item lookup and the label, and the superclass helpers build the closed row and
 * the dropdown row from that label.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter that shows the text of each confirmation method, using the shared PeltetecAdapter
 * row building.
 */
public class ConfirmationMethodAdapter extends PeltetecAdapter<ConfirmationMethod>{

    /**
     * Every count and lookup reads this field, so it must stay the same list the superclass was
     * built with.
     */
    private List<ConfirmationMethod> confirmationMethods;

    public ConfirmationMethodAdapter(Context context, int resource, List<ConfirmationMethod> confirmationMethod) {
        super(context, resource, confirmationMethod);
        this.confirmationMethods = confirmationMethod;
    }

    @Override
    public int getCount() {
        return confirmationMethods.size();
    }

    @Override
    public ConfirmationMethod getItem(int position) {
        // A position outside the list's range throws IndexOutOfBoundsException.
        return confirmationMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; there is no id field on the element used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null label from getConfirmationMetod is passed on unchanged to the helper.
        return getView(convertView, confirmationMethods.get(position).getConfirmationMetod());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, confirmationMethods.get(position).getConfirmationMetod());
    }

}
