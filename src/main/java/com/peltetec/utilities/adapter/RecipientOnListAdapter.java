/*
 * Shows recipients one per row and filters them by typed text. It keeps the shown list in array,
 * which getCount, getItem, getItemId and getView read in place of the base adapter's own storage.
 * Each filter run builds a new list from origin, and publishResults makes it the shown list and
 * notifies the view. After filtering, a position always refers to the filtered list.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.services.R;
import com.peltetec.utilities.PeltetecAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the user's recipients, one name per row. Its filter keeps the recipients whose
 * name contains the typed text, and getItem then reads the filtered list.
 */
public class RecipientOnListAdapter extends PeltetecAdapter<Recipient> {
    Context context;
    /**
     * The list on screen: first the constructor's list, then each filter result.
     */
    List<Recipient> array;
    List<Recipient> origin;

    public RecipientOnListAdapter(Context context, int textViewResourceId, List<Recipient> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.array = objects;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<Recipient> results = new ArrayList<>();
                // The first run keeps the full list as origin; later runs filter from it.
                if (origin == null)
                    origin = array;
                for (final Recipient r : origin) {
                    // Accents are stripped from the name, as TopUpsCountryAdapter does.
                    String value = Normalizer.normalize(r.getRecipientName().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                    // Both sides are lowercased, split by NFD and stripped of non-ASCII, so typing
                    // "jose" finds "José"; a null constraint keeps every recipient.
                    if (constraint == null || value.contains(Normalizer.normalize(constraint.toString().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "")))
                        results.add(r);
                }
                oReturn.values = results;
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The platform calls performFiltering off the main thread and this method on it,
                // so array only changes on the main thread, where getView reads it.
                array = (List<Recipient>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Recipient getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown list, so it shifts when a filter changes that list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_recipients, null);
        }

        TextView recipName = (TextView) convertView.findViewById(R.id.recipientName);
        recipName.setTypeface(FONT);
        recipName.setText(array.get(position).getRecipientName());

        return convertView;
    }
}
