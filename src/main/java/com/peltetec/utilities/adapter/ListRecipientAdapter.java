/*
 * Adapts a list of Recipient objects for a spinner or list and labels every closed and drop-down
 * row with the recipient name. The size and item lookups come from the stored list, and the row
 * views come from the PeltetecAdapter helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListRecipientAdapter extends PeltetecAdapter<Recipient> {
    private List<Recipient> recipients;

    public ListRecipientAdapter(Context context, int resource, List<Recipient> objects) {
        super(context, resource, objects);
        recipients = objects;
    }

    @Override
    public int getCount() {
        return recipients.size();
    }

    @Override
    public Recipient getItem(int position) {
        return this.recipients.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id follows the slot, not the recipient, if the list
        // order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        return getView(convertView, recipients.get(position).getRecipientName());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        return getDropDownView(parent, convertView, recipients.get(position).getRecipientName());
    }
}
