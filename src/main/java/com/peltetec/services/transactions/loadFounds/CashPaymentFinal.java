/*
 * Shows the last step of a cash payment at one chosen location. onActivityCreated reads the
 * arguments bundle built by CashPaymentSubmit, parses its transaction JSON with Gson and picks the
 * location at the passed index. It then builds the step and instruction texts, loads any URL
 * instruction into a web view and fills the amount, currency and email fields. onClick reuses the
 * fields filled there (steps, instruction, url, transactionId, agreementCode, pl) to start a PDF
 * or email task, so the buttons rely on onActivityCreated having run first. succesEmail and
 * succesPdf show confirmation dialogs built from string resources.
 */
package com.peltetec.services.transactions.loadFounds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.peltetec.CLXAPI.request.SendMail;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerSendEmail;
import com.peltetec.services.methods.PdfLoadFundsCash;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.UserSession;
import com.google.gson.Gson;
import com.nordenia.safetypay.entities.CPDKPaymentTransaction;
import com.nordenia.safetypay.entities.PaymentInstruction;
import com.nordenia.safetypay.entities.PaymentLocation;
import com.nordenia.safetypay.entities.PaymentStep;

import java.util.ArrayList;

public class CashPaymentFinal extends BaseFragment{

    private String name;
    private double amount;
    private String currency;
    private String agreementCode;
    private String transactionId;
    /**
     * Both texts start as empty strings and grow with +=; a null start would make Java put the
     * text "null" at the front.
     */
    private String steps = "";
    private String instruction = "";
    /**
     * Holds the value of the last URL-type instruction met while looping, and stays null if there
     * is none.
     */
    private String url;

    private EditText txtCashPaymentFinalEmail;
    private PaymentLocation pl;
    private int countryId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return  inflater.inflate(R.layout.fragment_cash_payment_final, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView txtCashPaymentFinalAditionalInstructions = createText(R.id.txtCashPaymentFinalAditionalInstructions);
        EditText txtCashPaymentFinalAmount = createEditText(R.id.txtCashPaymentFinalAmount);
        txtCashPaymentFinalEmail = createEditText(R.id.txtCashPaymentFinalEmail);
        TextView txtCashPaymentFinalCurrency = createText(R.id.txtCashPaymentFinalCurrency);
        WebView webViewCashPaymentFinalSite = (WebView)getView().findViewById(R.id.webViewCashPaymentFinalSite);
        WebView webViewCashPaymentFinalPaymentInstructions =(WebView) getView().findViewById(R.id.webViewCashPaymentFinalPaymentInstructions);
        addButton(R.id.btnCashPaymentFinalPdf);
        addButton(R.id.btnCashPaymentFinalEmail);
        addButton(R.id.btnCashPaymentFinalFinish);
        addButton(R.id.btnCashPaymentFinalCancel);

        // The address starts as the session user's email but stays editable, and onClick reads
        // whatever the field holds at click time.
        txtCashPaymentFinalEmail.setText(UserSession.User.getEmail());
        applyUpperCase(txtCashPaymentFinalEmail);
        Bundle bundle = getArguments();
        Gson gson = new Gson();
        // The position of the row tapped in CashPaymentSubmit; getInt gives 0 if the key is
        // missing.
        int indice = bundle.getInt("indice");

        name = bundle.getString("Name");
        // Double.valueOf throws NumberFormatException for non-numeric text and
        // NullPointerException if "Amount" is absent.
        amount = Double.valueOf(bundle.getString("Amount"));
        currency = bundle.getString("Currency");
        txtCashPaymentFinalAmount.setText(bundle.getString("Amount"));
        txtCashPaymentFinalCurrency.setText(bundle.getString("Currency"));
        String resultPaymentTransacion = bundle.getString("resultPaymentTransacion");
        countryId = bundle.getInt("CountryId");

        CPDKPaymentTransaction paymentTransaction = gson.fromJson(resultPaymentTransacion,CPDKPaymentTransaction.class);

        // The index matches because CashPaymentSubmit built its list from this same JSON in list
        // order.
        pl = paymentTransaction.getPaymentLocations().get(indice);
        String stepsView = "";

        // For a step 1 described as "Go to branch", steps gains "1:Go to branch<br/>" and
        // stepsView gains "Go to branch\n".
        for(PaymentStep paymentStep: pl.getPaymentSteps())
        {
            steps +=paymentStep.getStep()+":"+paymentStep.getDescription()+"<br/>";
            stepsView += paymentStep.getDescription()+"\n";

        }

        // Only the descriptions are shown here; the numbered steps text is kept for the PDF.
        webViewCashPaymentFinalPaymentInstructions.loadDataWithBaseURL(null,stepsView,"text/html","utf-8",null);
        for(PaymentInstruction paymentInstruction: pl.getPaymentInstructions())
        {
            // compareTo(...)==0 is an exact, case-sensitive name match, and an instruction with a
            // null value never matches.
            if(paymentInstruction.getName().compareTo("AgreementCode")==0&& paymentInstruction.getValue()!=null)
            {
                agreementCode = paymentInstruction.getValue();
            }

            if(paymentInstruction.getName().compareTo("PaymentReference")==0&& paymentInstruction.getValue()!=null)
            {
                String reference = paymentInstruction.getValue();
            }

            // The chain below is separate from the AgreementCode and PaymentReference checks, so
            // those entries also fall through to the final else. For example, AgreementCode=123
            // both sets agreementCode and adds "AgreementCode:123" to instruction.
            if(paymentInstruction.getName().compareTo("TransactionID")==0&& paymentInstruction.getValue()!=null)
            {
                transactionId = paymentInstruction.getValue();
                instruction += paymentInstruction.getName()+":"+paymentInstruction.getValue()+"\n";
            }
            else if(paymentInstruction.getName().compareTo("WorkingHoursURL")==0&& paymentInstruction.getValue()!=null)
            {

                // All three URL instruction types load into the same web view, so the last one in
                // list order is displayed and kept in url.
                webViewCashPaymentFinalSite.loadUrl(paymentInstruction.getValue());
                webViewCashPaymentFinalSite.getSettings().setJavaScriptEnabled(true);
                url = paymentInstruction.getValue();

            }
            else if(paymentInstruction.getName().compareTo("BarcodeURL")==0&& paymentInstruction.getValue()!=null)
            {

                webViewCashPaymentFinalSite.loadUrl(paymentInstruction.getValue());
                webViewCashPaymentFinalSite.getSettings().setJavaScriptEnabled(true);
                url = paymentInstruction.getValue();

            }
            else if(paymentInstruction.getName().compareTo("CashLocationUrl")==0&& paymentInstruction.getValue()!=null)
            {

                webViewCashPaymentFinalSite.loadUrl(paymentInstruction.getValue());
                webViewCashPaymentFinalSite.getSettings().setJavaScriptEnabled(true);
                url = paymentInstruction.getValue();

            }
            else
            {
                // Gets every other entry, and also any URL-named entry whose value is null; that
                // entry then appears as "WorkingHoursURL:null".
                instruction += paymentInstruction.getName()+":"+paymentInstruction.getValue()+"\n";

            }
        }

        txtCashPaymentFinalAditionalInstructions.setText(instruction);
        // Returning true after view.loadUrl keeps followed links inside this WebView instead of
        // passing them to another app.
        webViewCashPaymentFinalSite.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urll) {
                view.loadUrl(urll);
                return true;
            }
        });


    }

    private boolean validate() {
        // A new list each time keeps errors from an earlier attempt from being shown again.
        errorList = new ArrayList<>();
        validateEmail(txtCashPaymentFinalEmail.getText().toString());
        return showError();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btnCashPaymentFinalPdf:
                new PdfLoadFundsCash(this, name,transactionId,steps,instruction,url).execute();
                break;
            case R.id.btnCashPaymentFinalEmail:
                if(validate())
                {
                    // The request carries the chosen location and the address typed at click time,
                    // and is sent only when validate returns true.
                    new ControllerSendEmail(this, new SendMail(transactionId,agreementCode,name, countryId,pl,amount, currency, txtCashPaymentFinalEmail.getText().toString())).execute();
                }
                break;

            case R.id.btnCashPaymentFinalFinish:
                backToSummary();
                break;
            case R.id.btnCashPaymentFinalCancel:
                // Returns to the previous screen on the back stack without sending anything.
                manager.popBackStack();
                break;
        }
    }

    public void succesEmail(SendMail cashInstructions){
        // The message places the recipient address taken from the SendMail object between two
        // string resources.
        showAccept(resources.getString(R.string.email_send_1)+" "+cashInstructions.getEmail()+" "+resources.getString(R.string.email_send_2));
    }


    //========= Methods ============//
    public void succesPdf(String fileName,String transactionId) {
        // The message is a string resource followed by the file name and the transaction id,
        // separated by spaces.
        showAccept(resources.getString(R.string.str_pdf_name)+" "+fileName+" "+transactionId);
    }

}
