/*
 * Labels each relationship with getRelationshipName, in the closed spinner and its drop-down
 * alike, through the base adapter's helpers. The item at each position must be present, since its
 * getter is called directly, and the order is the caller's list as given.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Relationship;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for relationships, labelled by name.
 */
public class RelationshipAdapter extends PeltetecAdapter<Relationship> {

    public RelationshipAdapter(Context context, int resource, List<Relationship> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getRelationshipName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getRelationshipName());
    }
}
