/*
 * Shows each biller's name in one text view per row; only the list row view is overridden, and no
 * drop-down view is given.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Biller;
import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * List adapter for the billers found by a search, one biller name per row.
 */
public class ServicesAdapter extends PeltetecAdapter<Biller> {

    public ServicesAdapter(Context context, int resource, List<Biller> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout; only the title's font and text are set again,
        // so nothing else in list_item_biller changes per biller.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_biller, null);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        txtTitle.setTypeface(FONT);
        txtTitle.setText(getItem(position).getBillerName());
        return convertView;
    }
}
