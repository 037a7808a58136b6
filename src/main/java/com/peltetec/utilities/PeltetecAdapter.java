/*
 * ArrayAdapter base that gives every list and spinner row the same look. Each instance loads the
 * font from assets in its constructor. The two public helpers build the closed view and the
 * drop-down row through one private method, and the two differ only in background colour.
 */
package com.peltetec.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Base adapter of the app's spinners and lists. It loads the HelveticaNeueMedium font once and
 * builds the styled row TextView the subclasses show: padding 10,3, #6d6e71, 18sp, transparent for
 * the closed spinner view and white for the drop-down rows.
 */
public class PeltetecAdapter<T> extends ArrayAdapter<T> {

    /**
     * Loaded per adapter instance, so every new adapter reads the font file again.
     */
    protected Typeface FONT;

    public PeltetecAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
    }

    public PeltetecAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
    }

    /**
     * Closed spinner view showing text. A recycled TextView is reused, every property is set again.
     */
    public View getView(View convertView, String text) {
        // This is not an override of ArrayAdapter.getView; subclasses call it from their own
        // getView with the item's text.
        return getTextView(convertView, text, Color.TRANSPARENT);
    }

    /**
     * Drop-down row showing text, on white so the rows stay readable over the list.
     */
    public View getDropDownView(ViewGroup parent, View convertView, String text) {
        return getTextView(convertView, text, Color.WHITE);
    }

    private TextView getTextView(View convertView, String text, int backgroundColor) {
        // A recycled view that is not a TextView is dropped, and a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        // Padding is in pixels, 10 left and right and 3 top and bottom. The text size below is in
        // sp, the default unit of setTextSize.
        tv.setPadding(10, 3, 10, 3);
        tv.setTypeface(FONT);
        tv.setBackgroundColor(backgroundColor);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#6d6e71"));
        tv.setTextSize(18);
        return tv;
    }
}
