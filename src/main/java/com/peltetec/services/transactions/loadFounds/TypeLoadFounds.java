/*
 * Shows a two-item menu of ways to load funds and opens the matching screen when a row is tapped.
 * The order of the strings added in onActivityCreated has to match the cases in onItemClick:
 * position 0 opens LoadFundsCard and position 1 opens CashPayment.
 */
package com.peltetec.services.transactions.loadFounds;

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

public class TypeLoadFounds extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_type, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<String> tipoTransferencia = new ArrayList<>();
        // Row 0 maps to case 0 and row 1 to case 1 in onItemClick; reordering these lines would
        // open the wrong screen.
        tipoTransferencia.add(resources.getString(R.string.str_electronic_cash_card));
        tipoTransferencia.add(resources.getString(R.string.str_cash_payment));

        ListView listLoadFundsType = createList(R.id.listTransferTypeList);
        listLoadFundsType.setAdapter(new TipoTransferenciaAdapter(fragmentActivity, R.layout.list_item_recipients,tipoTransferencia));

        setTitle(R.string.str_load_funds);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long x)
    {
        // A position outside 0 and 1 matches no case and does nothing.
        switch (position){
            case 0:
                nextFragment(new LoadFundsCard());
                break;
            case 1:
                nextFragment(new CashPayment());
                break;
        }
    }
}
