/*
 * Adapts a list of Sender objects for a spinner or list and shows each sender's name in both the
 * closed view and the drop-down rows. Counting and lookup read the stored list. The inherited
 * PeltetecAdapter helpers build every row.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListSenderAdapter extends PeltetecAdapter<Sender> {
    private List<Sender> senders;

    public ListSenderAdapter(Context context, int resource, List<Sender> objects) {
        super(context, resource, objects);
        senders = objects;
    }

    @Override
    public int getCount() {
        return senders.size();
    }

    @Override
    public Sender getItem(int position) {
        return this.senders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only meaningful while the list order stays
        // fixed.
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // The PeltetecAdapter helper builds the view and gets the sender name as its text.
        return getView(convertView, senders.get(position).getSenderName());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        return getDropDownView(parent, convertView, senders.get(position).getSenderName());
    }
}
