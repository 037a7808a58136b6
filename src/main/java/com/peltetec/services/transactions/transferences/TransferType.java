/*
 * Shows the four kinds of transfer as a list and opens the matching screen when a row is tapped.
 * onCreateView inflates the layout, onActivityCreated fills the list once the view exists, and
 * onItemClick picks the next fragment by row position. The order in which rows are added and the
 * cases of the switch are therefore tied together.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.TipoTransferenciaAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the transfers flow, letting the user choose between a transfer to an own account,
 * to another Peltetec user, to a recipient's bank account or to a commerce.
 */
public class TransferType extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_type, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order of items here must match the positions handled in onItemClick.
        List<String> tipoTransferencia = new ArrayList<>();
        tipoTransferencia.add(resources.getString(R.string.str_transfer_own_accounts));
        tipoTransferencia.add(resources.getString(R.string.str_transfer_peltetec_to_peltetec));
        tipoTransferencia.add(resources.getString(R.string.str_transfer_bank_account));
        tipoTransferencia.add(resources.getString(R.string.str_transfer_to_commerce));

        // This runs after onCreateView, so the inflated layout already holds listTransferTypeList.
        ListView listTransferType = createList(R.id.listTransferTypeList);
        listTransferType.setAdapter(new TipoTransferenciaAdapter(fragmentActivity, R.layout.list_item_recipients, tipoTransferencia));

        setTitle(R.string.str_transactions_operations);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long x)
    {
        // Position 0 is own accounts, 1 Peltetec to Peltetec, 2 bank account and 3 commerce, as
        // added above. Any other position matches no case, and nothing opens.
        switch (position){
            case 0:
                nextFragment(new OwnAccount());
                break;
            case 1:
                nextFragment(new PeltetecToPeltetec());
                break;
            case 2:
                nextFragment(new BankAccount());
                break;
            case 3:
                nextFragment(new CommerceSearch());
                break;
        }
    }
}
