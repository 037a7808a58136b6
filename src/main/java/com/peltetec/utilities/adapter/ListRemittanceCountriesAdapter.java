/*
 * Adapts a list of CountryPayer entries for a spinner or list and labels each closed and drop-down
 * row with the country name. Counting and lookup read the list kept by this class. Building the
 * row view is left to the inherited PeltetecAdapter helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.CountryPayer;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListRemittanceCountriesAdapter extends PeltetecAdapter<CountryPayer> {
    private List<CountryPayer> countryPayers;

    public ListRemittanceCountriesAdapter(Context context, int resource, List<CountryPayer> objects) {
        super(context, resource, objects);
        countryPayers = objects;
    }

    @Override
    public int getCount() {
        return countryPayers.size();
    }

    @Override
    public CountryPayer getItem(int position) {
        // This delegates to List.get, so a position outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return countryPayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The text is built by the PeltetecAdapter helper from the country name.
        return getView(convertView, countryPayers.get(position).getCountryName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        // The drop-down row uses the same country name as the closed row; this helper variant also
        // takes the parent view.
        return getDropDownView(parent, convertView, countryPayers.get(position).getCountryName());
    }
}
