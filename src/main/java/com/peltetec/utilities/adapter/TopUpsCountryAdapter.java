/*
 * Shows top-up countries in a list and lets the user narrow them by typing. The adapter keeps two
 * lists: array is what is currently displayed, and origin is the full list, captured the first
 * time filtering runs. performFiltering matches the typed text against accent-stripped,
 * lower-cased names taken from origin. publishResults then swaps array for the matches and
 * refreshes the views. getCount, getItem and getView all read array, not the list passed to the
 * superclass.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.TopUpsCountry;
import com.peltetec.services.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Custom implementation of ArrayAdapter to represent the country selection
 */
public class TopUpsCountryAdapter extends ArrayAdapter<TopUpsCountry> {

    /**
     * The displayed list. It starts as the constructor's list and is replaced by each filter
     * result.
     */
    public List<TopUpsCountry> array;
    /**
     * Stays null until the first filter runs. It then points at the unfiltered list, so later
     * queries always search every country.
     */
    public List<TopUpsCountry> origin;
    Context ctx;
    private Typeface FONT;

    public TopUpsCountryAdapter(Context context, int textViewResourceId, List<TopUpsCountry> objects) {
        super(context, textViewResourceId, objects);
        this.ctx = context;
        this.array = objects;
        // The font is loaded from assets once per adapter and reused by every row.
        this.FONT = Typeface.createFromAsset(this.ctx.getAssets(), "fonts/HelveticaNeueMedium.ttf");
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<TopUpsCountry> results = new ArrayList<TopUpsCountry>();
                // Captured once, before the first query narrows array. Later calls leave origin
                // unchanged.
                if (origin == null)
                    origin = array;
                if (constraint != null) {
                    if (origin != null && origin.size() > 0) {
                        for (final TopUpsCountry g : origin) {
                            // Accents are stripped by NFD decomposition and dropping non-ASCII
                            // marks, from the name and the typed text alike, so "peru" and a
                            // query with an accented vowel both match the accented name.
                            String value = (Normalizer.normalize((g.getCountryName().toLowerCase()), Normalizer.Form.NFD)).replaceAll("[^\\p{ASCII}]", "").toString().toLowerCase();
                            if (value.contains(Normalizer.normalize(constraint.toString().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                } else {
                    // A null constraint restores every country, copied into a new list, not the
                    // origin list itself.
                    for (final TopUpsCountry g : origin) {
                        results.add(g);
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering. From here on, array refers to the result
                // list, not the original.
                array = (ArrayList<TopUpsCountry>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        // Counts the filtered list, so the list view shows only the matches.
        return array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TopUpsCountry getItem(int position) {
        return array.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View v, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is given. A new row is inflated only when v is null.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_topup_country, null);
        }

        TextView topupCountryName = (TextView) v.findViewById(R.id.topupCountryName);
        topupCountryName.setTypeface(FONT);
        topupCountryName.setText(array.get(position).getCountryName());
        return v;
    }

    /**
     * Returns the element of origin that equals the displayed item at this position, or the
     * displayed item itself when no filtering has happened yet.
     */
    public TopUpsCountry getFiltredItem(int position) {
        TopUpsCountry filtredItem;
        if (origin != null) {
            for (final TopUpsCountry g : origin) {
                if (array.get(position).equals(g)) {
                    filtredItem = g;
                    return filtredItem;
                }
            }
        }
        filtredItem = array.get(position);
        return filtredItem;
    }
}
