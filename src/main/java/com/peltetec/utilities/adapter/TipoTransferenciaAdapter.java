/*
 * Shows each string of the list as one row, in list order.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * List adapter for the kinds of transfer or fund load, one text per row in the recipients row
 * layout. The position is what the screen acts on.
 */
public class TipoTransferenciaAdapter extends PeltetecAdapter<String> {

    public TipoTransferenciaAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses list_item_recipients and its recipientName view, as RecipientOnListAdapter
            // does, so a change to that layout changes both lists. A recycled row only gets its
            // font and text set again.
            convertView = inflater.inflate(R.layout.list_item_recipients, null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.recipientName);
        txtTitle.setTypeface(FONT);
        txtTitle.setText(getItem(position));
        return convertView;
    }
}
