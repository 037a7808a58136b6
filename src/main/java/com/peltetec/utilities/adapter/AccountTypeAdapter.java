/*
 * Supplies a list of AccountType values to an adapter view, one row per element, each row showing
 * the element's type string. Count, item and row all read the same list reference given to the
 * constructor, so any change made to that list shows up on the next call; the superclass helpers
 * build the actual row views.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter that shows the type text of each AccountType through the shared PeltetecAdapter
 * row helpers.
 */
public class AccountTypeAdapter extends PeltetecAdapter<AccountType> {

    /**
     * Same reference passed to the superclass; count, item and row lookups below all read this
     * field.
     */
    private List<AccountType> accountTypes;

    public AccountTypeAdapter(Context context, int resource, List<AccountType> accountType) {
        super(context, resource, accountType);
        this.accountTypes = accountType;
    }

    @Override
    public int getCount() {
        return accountTypes.size();
    }

    @Override
    public AccountType getItem(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException; there is no fallback
        // item.
        return accountTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with an element if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null element in the list throws NullPointerException here, before the helper runs.
        return getView(convertView, accountTypes.get(position).getType());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, accountTypes.get(position).getType());
    }

}
