/*
 * Lists recipients with a search box that filters the list. Tapping a recipient opens
 * RecipientDetails, and the accept button opens AddRecipient. onActivityCreated wires the views
 * and starts ControllerListRecipient. initListRecipients installs the resulting
 * RecipientOnListAdapter, and until then typing in the search box filters nothing.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerListRecipient;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.RecipientOnListAdapter;

public class Recipients extends BaseFragment  {

    private ListView lstRecipientsRecipientList;
    private SearchView srcRecipientsSearch;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipients_list, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addField(R.id.fieldRecipientsMain);

        lstRecipientsRecipientList = createList(R.id.lstRecipientsRecipientList);
        addButton(R.id.btnRecipientsAccept);
        srcRecipientsSearch = createSearch(R.id.srcRecipientsSearch);
        // The list's own text filter is off, and filtering is driven from the search view's
        // listener instead.
        lstRecipientsRecipientList.setTextFilterEnabled(false);
        srcRecipientsSearch.setIconifiedByDefault(false);
        srcRecipientsSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return false; }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The cast holds because the only adapter set in this class comes from
                // initListRecipients, which takes a RecipientOnListAdapter. Returning true marks
                // each change as handled.
                if(lstRecipientsRecipientList.getAdapter()!=null){
                    Filter filter = ((RecipientOnListAdapter)lstRecipientsRecipientList.getAdapter()).getFilter();
                    filter.filter(newText);
                }
                return true;
            }
        });
        srcRecipientsSearch.setSubmitButtonEnabled(false);

        new ControllerListRecipient(this).execute();
        setTitle(R.string.str_register_recipient);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Passing false clears the query without submitting it, so the search box is empty the
        // next time the screen is shown.
        srcRecipientsSearch.setQuery("", false);

    }


    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        nextFragment(new RecipientDetails(((Recipient)parent.getItemAtPosition(position)).getRecipientId()));
    }

    @Override
    public void onClick (View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btnRecipientsAccept:
                nextFragment(new AddRecipient());
                break;
        }
    }

    public void initListRecipients(RecipientOnListAdapter adapter){
        lstRecipientsRecipientList.setAdapter(adapter);
    }

}
