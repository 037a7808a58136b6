/*
 * Loads funds with a card number and scratch code into an account the user picks from a spinner.
 * onActivityCreated starts ControllerCardActives, and initAccounts fills the spinner with its
 * adapter of Card items. On Accept, validateFields builds a CardLoadFunds request from the current
 * inputs and checks it, and ControllerLoadFundsCard runs only when the checks pass.
 */
package com.peltetec.services.transactions.loadFounds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.request.CardLoadFunds;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerLoadFundsCard;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;

import java.util.ArrayList;

public class LoadFundsCard extends BaseFragment {

    private EditText txtRegisterCardCardNumber, txtRegisterCardScratchCode;
    private Spinner spinnerRegisterCardOriginAccount;
    /**
     * Rebuilt on every Accept by validateFields, so the task always gets the inputs as they were
     * at that click.
     */
    private CardLoadFunds cardLoadFunds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_load_funds_card, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        addField(R.id.fieldRegisterCardMain);

        txtRegisterCardCardNumber = createEditText(R.id.txtRegisterCardCardNumber);
        txtRegisterCardScratchCode = createEditText(R.id.txtRegisterCardScratchCode);
        spinnerRegisterCardOriginAccount = createSpinner(R.id.spinnerRegisterCardOriginAccount);

        //Button
        addButton(R.id.btnRegisterCardAccept);
        addButton(R.id.btnRegisterCardCancel);

        // The spinner stays empty until this task's result reaches initAccounts.
        new ControllerCardActives(this, 1).execute();
        setTitle(R.string.str_electronic_cash_card);
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the buttons of this screen are handled
        // below.
        super.onClick(view);
        switch (view.getId())
        {
            case R.id.btnRegisterCardAccept:
                if(validateFields())
                    new ControllerLoadFundsCard(this, cardLoadFunds).execute();
                break;
            case R.id.btnRegisterCardCancel:
                backFragment();
                break;
        }

    }


    //=========  Validation =========//
    private boolean validateFields() {
        // A fresh list per attempt, so only the current errors are reported by showError.
        errorList = new ArrayList<>();

        // getSelectedItem returns null when the spinner has no items, for example before the
        // accounts have loaded, and then no account counts as chosen.
        Card selectedCard = (Card) spinnerRegisterCardOriginAccount.getSelectedItem();
        cardLoadFunds = new CardLoadFunds(selectedCard == null ? 0 : selectedCard.getAccountId(),
                txtRegisterCardCardNumber.getText().toString(),
                txtRegisterCardScratchCode.getText().toString());

        // All three checks run before showError, so every failing field is reported together
        // rather than only the first.
        validateDestinationLoadFunds(cardLoadFunds.getAccountId());
        validateCardNumber(cardLoadFunds.getCardNum());
        validateScratchCode(cardLoadFunds.getScratchCode());

        return showError();
    }



    //FUNCTIONS
    public void initAccounts(CardActivesAdapter cardActivesAdapter) {
        // The adapter's items must be Card objects, since validateFields casts the selected item
        // to Card.
        spinnerRegisterCardOriginAccount.setAdapter(cardActivesAdapter);
    }
}
