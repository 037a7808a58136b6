/*
 * Labels each card or account with getAlias, in the closed spinner and its drop-down alike,
 * through the base adapter's helpers. The placeholder at position 0 is read the same way, so its
 * label is whatever its own getAlias returns.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Card;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for the user's active cards and accounts, labelled by alias. Position 0 is the
 * "select" placeholder the controller adds.
 */
public class CardActivesAdapter extends PeltetecAdapter<Card> {

    public CardActivesAdapter(Context context, int resource, List<Card> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getAlias());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getAlias());
    }
}
