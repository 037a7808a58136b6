/*
 * Adapts a list of Occupation objects for a spinner and shows each occupation's name in the closed
 * view and the drop-down rows. The count and item lookups come from the stored list, and the
 * inherited helpers render the rows.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.model.Occupation;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class OccupationSpinnerAdapter extends PeltetecAdapter<Occupation> {
    /**
     * This field is package-private and refers to the caller's list. It must be non-null because
     * getCount calls size on it.
     */
    List<Occupation> occupations;

    public OccupationSpinnerAdapter(Context context, int resource, List<Occupation> occupations) {
        super(context, resource, occupations);
        this.occupations = occupations;
    }

    @Override
    public int getCount() {
        return occupations.size();
    }

    @Override
    public Occupation getItem(int position) {
        return occupations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // The PeltetecAdapter helper renders the occupation name.
        return getView(convertView, occupations.get(position).getOccupationName());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        return getDropDownView(parent, convertView, occupations.get(position).getOccupationName());
    }
}
