/*
 * Adds nothing to StringAdapter, so each status shows as its own string in both views.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;

/**
 * Spinner adapter for the card status texts of a string array; shown as any plain text.
 */
public class StatusAdapter extends StringAdapter {

    public StatusAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }
}
