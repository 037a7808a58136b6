/*
 * Labels each question with getSecurityQuestionDesc, in the closed spinner and its drop-down
 * alike, through the base adapter's helpers. The same text appears in both views, and the item at
 * each position must be present, since its getter is called directly.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.SecurityQuestion;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * Spinner adapter for security questions, labelled by the question text.
 */
public class SecurityQuestionAdapter extends PeltetecAdapter<SecurityQuestion> {

    public SecurityQuestionAdapter(Context context, int resource, List<SecurityQuestion> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position).getSecurityQuestionDesc());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(parent, convertView, getItem(position).getSecurityQuestionDesc());
    }
}
