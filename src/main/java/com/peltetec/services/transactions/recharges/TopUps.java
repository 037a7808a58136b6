/*
 * Shows the list of top-up countries with a search box that narrows it as the user types. The list
 * loads in the background. Once its adapter is set, each change to the query text is passed to
 * that adapter's filter. Tapping a row takes the country from the filtered items, puts its id,
 * code and name into a new Recharge fragment's arguments, and moves to it. Pausing clears the
 * query.
 */
package com.peltetec.services.transactions.recharges;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import com.peltetec.CLXAPI.model.TopUpsCountry;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerTopUpCountriesList;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.TopUpsCountryAdapter;

public class TopUps extends BaseFragment {
    /*
     * UI
     */
    private SearchView svwRechargesSearch;
    private ListView listRechargesTopUpsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recharges_list, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*
         * UI
		 */
        listRechargesTopUpsList = createList(R.id.listRechargesTopUpsList);
        svwRechargesSearch = createSearch(R.id.svwRechargesSearch);
        // The list's own type-to-filter is switched off, so filtering is driven only by the search
        // view.
        listRechargesTopUpsList.setTextFilterEnabled(false);
        svwRechargesSearch.setIconifiedByDefault(false);
        svwRechargesSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling. The submit button is
                // hidden, and filtering already happens on each change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only after the background load, so text typed before then is
                // not filtered.
                if (listRechargesTopUpsList.getAdapter() != null) {
                    TopUpsCountryAdapter adapter = (TopUpsCountryAdapter)listRechargesTopUpsList.getAdapter();
                    Filter filter =adapter.getFilter();
                    filter.filter(newText);
                }
                return true;
            }

        });
        svwRechargesSearch.setSubmitButtonEnabled(false);

        new ControllerTopUpCountriesList(this).execute();
        setTitle(R.string.str_topups);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing false clears the text without submitting it, so the search box is empty when the
        // fragment returns.
        svwRechargesSearch.setQuery("", false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {

            case R.id.listRechargesTopUpsList:
                Fragment nextFragment = new Recharge();
                Bundle args = new Bundle();
                // The position counts the filtered rows on screen, so the country is read from the
                // filtered items, not the full list. For example, with a filter leaving two
                // matches, position 1 is the second match.
                TopUpsCountry topUpsCountry = ((TopUpsCountryAdapter) ((ListView) parent)
                        .getAdapter()).getFiltredItem(position);
                // These keys must match the ones Recharge reads from its arguments.
                args.putInt("COUNTRY_ID", topUpsCountry.getCountryId());
                args.putString("COUNTRY_CODE", topUpsCountry.getCountryCode());
                args.putString("COUNTRY_NAME", topUpsCountry.getCountryName());
                nextFragment.setArguments(args);
                nextFragment(nextFragment);
                break;
        }
    }

    public void initListRechargesTopUpsList(TopUpsCountryAdapter adapter) {
        listRechargesTopUpsList.setAdapter(adapter);
        // The click listener is set together with the adapter, so rows only react once data is
        // present.
        listRechargesTopUpsList.setOnItemClickListener(this);

    }
}
