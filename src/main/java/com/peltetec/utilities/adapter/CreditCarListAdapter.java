/*
 * Shows a list of TCConcept responses as read-only rows, each with the concept text and its
 * description, both in black. Colors are looked up once in the constructor, and getView fills a
 * reused or newly inflated row from the element at the given position.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.response.TCConcept;
import com.peltetec.services.R;

import java.util.List;

public class CreditCarListAdapter extends ArrayAdapter<TCConcept> {

    private Context context;
    /**
     * Same list passed to the superclass; count and item lookups read this reference.
     */
    private List<TCConcept> concepts;

    int colorWhite;
    int colorOrange;
    int colorBlack;

    public CreditCarListAdapter(Context context, int resource, List<TCConcept> concepts) {
        super(context, resource, concepts);
        this.context = context;
        this.concepts = concepts;
        // Colors are resolved once here so each row can reuse the integers instead of going back
        // to resources.
        colorWhite = context.getResources().getColor(R.color.fu_white);
        colorOrange = context.getResources().getColor(R.color.fu_orange);
        colorBlack = context.getResources().getColor(R.color.fu_black);
    }

    @Override
    public int getCount() {
        return concepts.size();
    }

    @Override
    public TCConcept getItem(int position) {
        return concepts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes each row unclickable and unselectable, so the
        // list is display only.
        return false;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps its old views, so both texts and colors are set again below on
        // every call to avoid showing another row's content.
        if (convertView == null) {
            //Poder mostrar el item del list
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the row layout's own root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.tc_concept, null);
        }
        //aca inicia para poder mostrar cada una de las pociciones
        TCConcept concept = getItem(position);

        TextView conceptConcept = (TextView) convertView.findViewById(R.id.conceptConcept);
        TextView conceptDescription = (TextView) convertView.findViewById(R.id.conceptDescription);


        // A null concept at this position throws NullPointerException before any text is set.
        conceptConcept.setText(concept.getConcept());
        conceptConcept.setTextColor(colorBlack);
        conceptDescription.setTextColor(colorBlack);
        conceptDescription.setText(concept.getDescription());

        return convertView;
    }
}
