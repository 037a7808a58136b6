/*
 * Feeds a list of RecipientAccount objects to an Android list or spinner and shows each account's
 * nickname in both the closed view and the drop-down rows. The count and item lookups read the
 * list stored here. The row views come from the inherited PeltetecAdapter helpers.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

public class ListRecipientAccountsAdapter  extends PeltetecAdapter<RecipientAccount> {
    /**
     * This is the same List reference the caller passed, so later changes to that list show up in
     * getCount and getItem. It must be non-null, because getCount calls size on it.
     */
    private List<RecipientAccount> recipientAccounts;

    public ListRecipientAccountsAdapter(Context context, int resource, List<RecipientAccount> objects) {
        super(context, resource, objects);
        recipientAccounts = objects;
    }

    @Override
    public int getCount() {
        return recipientAccounts.size();
    }

    @Override
    public RecipientAccount getItem(int position) {
        return this.recipientAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {
        // The text cell comes from the PeltetecAdapter helper, which gets the account nickname as
        // its label.
        return getView(convertView, recipientAccounts.get(position).getNickname());
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent){
        // Drop-down rows show the same nickname as the closed view, through the helper variant
        // that also receives the parent.
        return getDropDownView(parent, convertView, recipientAccounts.get(position).getNickname());
    }
}
