package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.utilities.PeltetecAdapter;

/**
 * Spinner adapter over a plain String array of country names; the rows are built by the
 * PeltetecAdapter helpers.
 */
public class ContriesCashAdapter extends PeltetecAdapter<String> {

    /** Reference to context. */
    Context context;

    /** List of countries */
    String contries[] = null;

    /**
     * @param context context of this adapter.
     * @param resource resource that holds the design of the view that will implement the list.
     * @param object names of the countries to display.
     */
    public ContriesCashAdapter(Context context, int resource, String[] object) {
        // getCount and getItem are overridden to read the array.
        super(context, resource, object);
        contries = object;

        this.context = context;
    }

    @Override
    public int getCount() {
        return contries.length;
    }

    @Override
    public String getItem(int position) {
        return contries[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Update information
     * @param position Index of item.
     * @param convertView old view to reuse if possible.
     * @param parent parent view
     **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws NullPointerException if the array holds a null entry at this position.
        return getView(convertView, contries[position].toString());
    }

    /**
     * Update information
     * @param position Index of item.
     * @param convertView old view to reuse if possible.
     * @param parent parent view
     **/
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, contries[position].toString());
    }
}
