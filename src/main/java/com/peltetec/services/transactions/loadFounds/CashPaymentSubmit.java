/*
 * Shows a cash payment transaction and lists its payment locations, then passes the tapped one on
 * to CashPaymentFinal. onActivityCreated parses the transaction JSON from its arguments and fills
 * the operation id, the original amount, the currency and the location list. onItemClick builds a
 * new bundle with the tapped position and forwards the same JSON, so the next screen parses it
 * again and selects the location by that index.
 */
package com.peltetec.services.transactions.loadFounds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetec.services.R;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.OptionsPaymentAdapter;
import com.google.gson.Gson;
import com.nordenia.safetypay.entities.CPDKPaymentTransaction;
import com.nordenia.safetypay.entities.PaymentLocation;

import java.util.List;

public class CashPaymentSubmit extends BaseFragment{

    private EditText txtCashPaymentSubmitAmount;
    private TextView txtCashPaymentSubmitCurrency;
    private PaymentLocation[] paymentLocations;
    /**
     * Kept after onActivityCreated because onItemClick copies the JSON and the original amount
     * from it.
     */
    private Bundle bundle;
    private int countryId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cash_submit, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EditText txtCashPaymentSubmitTransactionNumber = createEditText(R.id.txtCashPaymentSubmitTransactionNumber);
        txtCashPaymentSubmitAmount = createEditText(R.id.txtCashPaymentSubmitAmount);
        txtCashPaymentSubmitCurrency = createText(R.id.txtCashPaymentSubmitCurrency);
        ListView listCashPaymentSubmitInstitutions = createList(R.id.listCashPaymentSubmitInstitutions);

        bundle = getArguments();
        txtCashPaymentSubmitCurrency.setText(bundle.getString("Currency"));
        Gson gson = new Gson();
        CPDKPaymentTransaction paymentTransaction = gson.fromJson(bundle.getString("resultPaymentTransacion"),CPDKPaymentTransaction.class);

        countryId = bundle.getInt("CountryId");

        txtCashPaymentSubmitAmount.setText(bundle.getString("AmountOriginal"));

        // The operation id from the parsed transaction is shown as the transaction number.
        txtCashPaymentSubmitTransactionNumber.setText(paymentTransaction.getOperationId());

        List<PaymentLocation> list = paymentTransaction.getPaymentLocations();
        // The array keeps list order, so an adapter position equals the index CashPaymentFinal
        // later uses with getPaymentLocations().get.
        paymentLocations = new PaymentLocation[list.size()];
        for(int i =0;i<list.size();i++)
        {
            paymentLocations[i]  = list.get(i);
        }
        listCashPaymentSubmitInstitutions.setAdapter(new OptionsPaymentAdapter(fragmentActivity, android.R.layout.simple_list_item_1,paymentLocations));

        // The fragment itself is the listener, so a tap reaches onItemClick below.
        listCashPaymentSubmitInstitutions.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long x) {
        CashPaymentFinal cashPaymentFinal= new CashPaymentFinal();
        Bundle bundleTmp = new Bundle();
        // Amount comes from the field's current text, while AmountOriginal is copied unchanged
        // from the incoming bundle.
        bundleTmp.putString("Amount",txtCashPaymentSubmitAmount.getText().toString());
        bundleTmp.putString("Currency",txtCashPaymentSubmitCurrency.getText().toString());
        bundleTmp.putString("Name",paymentLocations[position].getName());
        bundleTmp.putInt("CountryId",countryId);
        bundleTmp.putInt("indice",position);
        // The raw JSON is forwarded rather than the location object, so the next screen rebuilds
        // the same transaction and uses position to pick from it.
        bundleTmp.putString("resultPaymentTransacion",bundle.getString("resultPaymentTransacion"));
        bundleTmp.putString("AmountOriginal",bundle.getString("AmountOriginal"));
        cashPaymentFinal.setArguments(bundleTmp);
        nextFragment(cashPaymentFinal);
    }

}
