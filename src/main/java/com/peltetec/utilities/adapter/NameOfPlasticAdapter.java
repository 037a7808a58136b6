package com.peltetec.utilities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.CatalogItem;

/**
 * Array-backed spinner adapter. The super constructor gets no items, so getCount and getItem must
 * be served from namePlastic, and ArrayAdapter add or remove calls have no effect on what is
 * shown.
 */
public class NameOfPlasticAdapter extends ArrayAdapter<CatalogItem> {
    Context context;
    CatalogItem[] namePlastic;

    public NameOfPlasticAdapter(Context context, int textViewResourceId, CatalogItem[] objects) {
        super(context, textViewResourceId);
        this.context = context;
        namePlastic = objects;
    }

    @Override
    public int getCount() {
        return namePlastic.length;
    }

    @Override
    public CatalogItem getItem(int position) {
        return namePlastic[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // The typeface is loaded from assets and a new TextView is made on every call; convertView
        // is never reused.
        Typeface FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
        TextView tv = new TextView(this.context);
        tv.setPadding(10, 3, 10, 3);
        tv.setTypeface(FONT);
        // The closed spinner view has a transparent background, while the drop-down rows below use
        // white.
        tv.setBackgroundColor(Color.TRANSPARENT);
        // A null element in the array throws here.
        tv.setText(namePlastic[position].getValue());
        tv.setTextColor(Color.parseColor("#6d6e71"));
        tv.setTextSize(18);

        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        // Same style as getView except for the white background, so drop-down rows stay readable
        // over the list.
        Typeface FONT = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueMedium.ttf");
        TextView tv = new TextView(this.context);
        tv.setPadding(10, 3, 10, 3);
        tv.setTypeface(FONT);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText(namePlastic[position].getValue());
        tv.setTextColor(Color.parseColor("#6d6e71"));
        tv.setTextSize(18);

        return tv;
    }
}
