/*
 * Summary screen shown before paying. It reads the amount, Transaction, country and currency from
 * its arguments and shows the transaction's exchange factor, amount, fee and currency. It then
 * works out the amount to charge and stores it, rounded, in a CPDKPaymentModel. Accept builds a
 * CPDKPayment from that model and starts SubmitPaymentTask, which calls nextActivity on success or
 * backSummary on a payment error. nextActivity passes the JSON result, charged amount, currency
 * and country id on to CashPaymentSubmit.
 */
package com.peltetec.services.transactions.loadFounds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.CPDKPaymentModel;
import com.peltetec.services.R;
import com.peltetec.services.methods.SubmitPaymentTask;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;
import com.nordenia.safetypay.entities.CPDKPayment;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashPaymentDetails extends BaseFragment {

    private double originalAmount;
    private Transaction transaction;
    /**
     * Built in onActivityCreated and read in onClick, so accept depends on that setup having run.
     */
    private CPDKPaymentModel model;
    private Country countryRemittance;
    private String postCurrency;

    /**
     * The values are kept in the arguments, so the fragment keeps them when the system creates it
     * again through the no-argument constructor.
     */
    public CashPaymentDetails(double originalAmount, Transaction transaction, Country countryRemittance, String postCurrency) {
        Bundle arguments = new Bundle();
        arguments.putDouble("originalAmount", originalAmount);
        arguments.putSerializable("transaction", transaction);
        arguments.putSerializable("countryRemittance", countryRemittance);
        arguments.putString("postCurrency", postCurrency);
        setArguments(arguments);
    }

    public CashPaymentDetails() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cash_payment_details, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All state is restored from the arguments here, never from constructor parameters, so a
        // re-created instance behaves the same.
        originalAmount = getArguments().getDouble("originalAmount");
        transaction = (Transaction) getArguments().getSerializable("transaction");
        countryRemittance = (Country) getArguments().getSerializable("countryRemittance");
        postCurrency = getArguments().getString("postCurrency");
        TextView cashPaymentCountry = createText(R.id.txtCashPaymentDetailsCountry);
        cashPaymentCountry.setText(countryRemittance.getCountryName());
        TextView txtCashPaymentDetailsExchangeFac = createText(R.id.txtCashPaymentDetailsExchangeFac);
        txtCashPaymentDetailsExchangeFac.setText(String.valueOf(transaction.getExchangeFac()));
        TextView txtCashPaymentDetailsAmount = createText(R.id.txtCashPaymentDetailsAmount);
        txtCashPaymentDetailsAmount.setText(String.valueOf(transaction.getAmount()));

        TextView txtCashPaymentDetailsFee = createText(R.id.txtCashPaymentDetailsFee);
        txtCashPaymentDetailsFee.setText(String.valueOf(transaction.getFee()));
        // Left empty until the charged amount has been computed below.
        TextView txtCashPaymentDetailsTotal = createText(R.id.txtCashPaymentDetailsTotal);


        // moneda de la transacción junto a cada importe
        TextView txtCashPaymentDetailsCurrencyExchangeFac = createText(R.id.txtCashPaymentDetailsCurrencyExchangeFac);
        // Every currency label shows the transaction's currency, while the payment itself is sent
        // in postCurrency from the previous screen.
        txtCashPaymentDetailsCurrencyExchangeFac.setText(transaction.getCurrency());
        TextView txtCashPaymentDetailsCurrencyAmount = createText(R.id.txtCashPaymentDetailsCurrencyAmount);
        txtCashPaymentDetailsCurrencyAmount.setText(transaction.getCurrency());

        TextView txtCashPaymentDetailsCurrencyFee = createText(R.id.txtCashPaymentDetailsCurrencyFee);
        txtCashPaymentDetailsCurrencyFee.setText(transaction.getCurrency());
        TextView txtCashPaymentDetailsCurrencyTotal = createText(R.id.txtCashPaymentDetailsCurrencyTotal);
        txtCashPaymentDetailsCurrencyTotal.setText(transaction.getCurrency());

        // customized fee

        double amount;

        // The charge starts from the amount typed on the form, not from the transaction's amount.
        // An MXN transaction for a country other than id 1 adds 3% plus 1.5, so 100 becomes 104.5.
        // A USD transaction for country id 1 adds 3% plus 25, so 100 becomes 128. Every other case
        // charges the transaction's total.
        if(transaction.getCurrency().equals("MXN") && countryRemittance.getCountryId() != 1){
            amount= originalAmount+ (originalAmount*0.03)+1.5  ;
        }else if(transaction.getCurrency().equals("USD") && countryRemittance.getCountryId() == 1) {
           amount= originalAmount+ (originalAmount*0.03)+25  ;
        }else{
            amount =transaction.getTotal();
        }

        // Building the BigDecimal from the string form of the double keeps its shortest decimal
        // text, not the exact binary expansion, and it is then rounded to cents, for example
        // 104.50; an infinite or NaN amount throws NumberFormatException.
        model = new CPDKPaymentModel(new BigDecimal(""+amount).setScale(2, RoundingMode.HALF_UP),
                                postCurrency,UserSession.getLang(),
                                countryRemittance.getCountryShort(),
                                transaction.getTransactionNum() );
        // The total shown is the amount charged.
        txtCashPaymentDetailsTotal.setText(String.valueOf(model.getAmount().doubleValue()));
        
        // The buttons are registered only after the model exists, so accept cannot run before it
        // is built.
        addButton(R.id.btnCashPaymentDetailsAccept);
        addButton(R.id.btnCashPaymentDetailsCancel);

        setTitle(R.string.str_cash_payment);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCashPaymentDetailsAccept:
                // The charged amount and currency come from the model, not recomputed from the
                // screen.
                CPDKPayment cpdkPayment = new CPDKPayment(model.getAmount(), model.getCurrency(),
                                            model.getLanguage(),model.getCountry(),
                                            model.getMerchantSalesId(),null);
                // The country id travels through the task so that nextActivity can forward it.
                new SubmitPaymentTask(this, cpdkPayment, countryRemittance.getCountryId()).execute();
                break;
            case R.id.btnCashPaymentDetailsCancel:
                backFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Called by SubmitPaymentTask after a successful payment.
     */
    public void nextActivity(String paymentTransactionResult, CPDKPayment cpdkPayment, int countryId) {
        CashPaymentSubmit cashPaymentSubmit = new CashPaymentSubmit();
        Bundle bundle = new Bundle();
        bundle.putString("resultPaymentTransacion", paymentTransactionResult);
        // Under the key AmountOriginal this stores the rounded charged amount, not originalAmount.
        bundle.putString("AmountOriginal", cpdkPayment.getAmount().toString());
        bundle.putString("Currency", cpdkPayment.getCurrency());
        bundle.putInt("CountryId", countryId);
        cashPaymentSubmit.setArguments(bundle);
        clearFragments();
        nextFragment(cashPaymentSubmit);
    }

    /**
     * Called by SubmitPaymentTask when the payment service reports an error.
     */
    public void backSummary() {
        backToSummary();
    }
}
