/*
 * A fragment that lists one recipient's accounts. The recipient's name and id travel in the
 * arguments. onActivityCreated reads them, binds the views and starts
 * ControllerListRecipientAccount with this fragment. initLstAccountsAccountList sets the list's
 * adapter, so it needs the list field assigned in onActivityCreated. Taps on an entry, Add and
 * Back each move to another screen.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerListRecipientAccount;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.RecipientAccountOnListAdapter;

/**
 * Lists the bank accounts of one recipient. Tapping an entry opens its details, and the add button
 * opens the add-account screen for the same recipient.
 */
public class RecipientAccounts extends BaseFragment {

    private ListView lstAccountsAccountList;
    private String recipientName;
    private int recipientId;

    /**
     * The recipient is kept in the arguments, so the fragment keeps it when the system creates it
     * again through the no-argument constructor.
     */
    public RecipientAccounts(String recipientName, int recipientId) {
        Bundle arguments = new Bundle();
        arguments.putString("recipientName", recipientName);
        arguments.putInt("recipientId", recipientId);
        setArguments(arguments);
    }

    public RecipientAccounts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipient_accounts_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() holds these values only when the two-argument constructor set them, or
        // when the system restored them on re-creation.
        recipientName = getArguments().getString("recipientName");
        recipientId = getArguments().getInt("recipientId");

        createText(R.id.txtAccountsAccountRecipient).setText(recipientName);
        lstAccountsAccountList = createList(R.id.lstAccountsAccountList);
        addButton(R.id.btnAccountsAccountAdd);
        addButton(R.id.btnAccountsAccountBack);

        // Runs after the list field is set, so an adapter handed to initLstAccountsAccountList has
        // a list to go into.
        new ControllerListRecipientAccount(this, recipientId).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be RecipientAccount objects, because the tapped item is cast to
        // that type.
        nextFragment(new RecipientAccountDetails((RecipientAccount) parent.getItemAtPosition(position)));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not matched below are left to it alone.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnAccountsAccountAdd:
                // Passes the name and id on, so the new account is added to the same recipient.
                nextFragment(new AddRecipientAccount(recipientName, recipientId));
                break;
            case R.id.btnAccountsAccountBack:
                backFragment();
                break;
        }
    }

    public void initLstAccountsAccountList(RecipientAccountOnListAdapter adapter) {
        lstAccountsAccountList.setAdapter(adapter);
    }
}
