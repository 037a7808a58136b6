/*
 * Adds nothing of its own: rows and drop-down entries come from CountryRemittanceAdapter, so
 * changing that class changes this list too.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;

import com.peltetec.CLXAPI.model.Country;

import java.util.List;

/**
 * Spinner adapter for the cash payment countries, labelled by country name like any country list.
 */
public class CountryAdapter extends CountryRemittanceAdapter {

    public CountryAdapter(Context context, int resource, List<Country> objects) {
        super(context, resource, objects);
    }
}
