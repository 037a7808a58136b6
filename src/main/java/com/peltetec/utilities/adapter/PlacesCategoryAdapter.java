/*
 * Adapts a list of CategoryLocation entries for a spinner or list and labels every closed and
 * drop-down row with the category's name. The count and item lookups read the stored list, and the
 * row views come from the inherited helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.CategoryLocation;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class PlacesCategoryAdapter extends PeltetecAdapter<CategoryLocation> {
    private List<CategoryLocation> placesCategories;

    public PlacesCategoryAdapter(Context context, int resource, List<CategoryLocation> objects) {
        super(context, resource, objects);
        placesCategories = objects;
    }

    @Override
    public int getCount() {
        // This needs a non-null list; an empty list simply yields zero rows.
        return placesCategories.size();
    }

    @Override
    public CategoryLocation getItem(int position) {
        return placesCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, placesCategories.get(position).getName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        return getDropDownView(parent, convertView, placesCategories.get(position).getName());
    }
}
