package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over a plain String array of country names, building a new TextView for every
 * row.
 */
public class ContriesCashAdapter extends ArrayAdapter<String> {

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
        // The array is not passed to ArrayAdapter, so add, remove and filter on the base class do
        // not see these items; getCount and getItem are overridden to read the array.
        super(context, resource);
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
        // The font is loaded from assets on every call, and convertView is never reused, so each
        // row costs a new view and a new typeface.
        Typeface FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");

        TextView label= new TextView(context);
        label.setPadding(10,3,10,3);
        label.setTypeface(FONT);
        // The closed view is transparent so the spinner's own background shows through; dropdown
        // rows use white.
        label.setBackgroundColor(Color.TRANSPARENT);
        // Throws NullPointerException if the array holds a null entry at this position.
        label.setText(contries[position].toString());
        label.setTextColor(Color.parseColor("#6d6e71"));
        label.setTextSize(18);
        return label;
    }

    /**
     * Update information
     * @param position Index of item.
     * @param convertView old view to reuse if possible.
     * @param parent parent view
     **/
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Typeface FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");

        TextView label= new TextView(context);
        label.setPadding(10,3,10,3);
        label.setTypeface(FONT);

        label.setBackgroundColor(Color.WHITE);
        label.setText(contries[position].toString());
        label.setTextColor(Color.parseColor("#6d6e71"));
        label.setTextSize(18);
        return label;
    }
}
