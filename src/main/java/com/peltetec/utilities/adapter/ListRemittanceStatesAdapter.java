/*
 * Adapts a list of StatePayer entries for a spinner or list and labels the closed and drop-down
 * rows with each state's name. The count, item and id come from the stored list and the position.
 * The row views are produced by the inherited helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.StatePayer;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListRemittanceStatesAdapter extends PeltetecAdapter<StatePayer> {
    private List<StatePayer> statePayers;

    public ListRemittanceStatesAdapter(Context context, int resource, List<StatePayer> objects) {
        super(context, resource, objects);
        // This keeps the caller's list reference itself, so the list must be non-null for getCount
        // and stays shared with the caller.
        statePayers = objects;
    }

    @Override
    public int getCount() {
        return statePayers.size();
    }

    @Override
    public StatePayer getItem(int position) {
        return statePayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell text is produced by the shared PeltetecAdapter helper from the state name.
        return getView(convertView, statePayers.get(position).getStateName());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, statePayers.get(position).getStateName());
    }
}
