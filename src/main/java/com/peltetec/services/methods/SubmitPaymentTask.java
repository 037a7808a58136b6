/*
 * Sends a payment through the CPDK payment service and then routes the outcome back to the
 * CashPaymentDetails fragment that started it. doInBackground leaves either the returned
 * transaction or the caught ErrorException in fields, and onPostExecute decides from those fields,
 * not from its result argument. On success it reports PaymentSuccess, serializes the transaction
 * to JSON and passes it to the fragment's nextActivity. On an ErrorException it reports
 * PaymentFail, shows an error and calls backSummary. All analytics reports go through sendReport,
 * which logs and swallows any failure.
 */
package com.peltetec.services.methods;

import android.util.Log;

import com.peltetec.services.R;
import com.peltetec.services.transactions.loadFounds.CashPaymentDetails;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.google.gson.Gson;
import com.nordenia.safetypay.CPDKAnalyticsService;
import com.nordenia.safetypay.CPDKPaymentService;
import com.nordenia.safetypay.entities.CPDKPayment;
import com.nordenia.safetypay.entities.CPDKPaymentTransaction;
import com.nordenia.safetypay.entities.CPDKReport;
import com.nordenia.safetypay.error.ErrorException;

import java.util.HashMap;

public class SubmitPaymentTask extends PeltetecAsyncTask {
    /**
     * Set only when sendPayment returns; it stays null after any exception.
     */
    private CPDKPaymentTransaction transaction;
    private CPDKPayment cpdkPayment;
    private String paymentTransactionResult;
    /**
     * Set only for an ErrorException; any other exception leaves it null.
     */
    private ErrorException errorException;
    private int countryId;

    public SubmitPaymentTask(BaseFragment fragment, CPDKPayment cpdkPayment, int contryId) {
        super(fragment);
        this.cpdkPayment = cpdkPayment;
        this.countryId = contryId;

    }
    @Override
    protected Boolean doInBackground(String... params)
    {
        // When the base class check returns true, no payment is sent and both outcome fields stay
        // null.
        if (super.doInBackground(params))
        {
            return false;
        }
        CPDKPaymentService service = CPDKPaymentService.getInstance();
        try {
            transaction = service.sendPayment(cpdkPayment);
            return true;
        } catch (ErrorException e) {
            this.errorException = e;
            e.printStackTrace();
        } catch (Exception ex) {
            // Neither outcome field is set here, so onPostExecute takes no visible action for this
            // failure.
            ControllerLog.sendMessage(ex);
        }
        return false;
    }
    @Override
    protected void onPostExecute(Boolean result)
    {
        // The base class always receives true here, whatever doInBackground returned.
        super.onPostExecute(true);
        if (this.errorException == null)
        {
            // A null transaction with no ErrorException means a non-ErrorException failure or a
            // skipped send, and the screen stays as it is.
            if (transaction != null) {
                HashMap<String, String> actionparameters = new HashMap<String, String>();
                // The report's parameters come from the payment that was sent, not from the
                // returned transaction.
                actionparameters.put("amount", cpdkPayment.getAmount().toString());
                actionparameters.put("currency", cpdkPayment.getCurrency());
                actionparameters.put("language", cpdkPayment.getLanguage());
                actionparameters.put("country", cpdkPayment.getCountry());
                actionparameters.put("merchantSalesId", cpdkPayment.getMerchantSalesId());
                CPDKReport report = new CPDKReport("PaymentForm", "PaymentSuccess", actionparameters);
                SubmitPaymentTask.sendReport(report);
                this.saveResult(transaction);
            }
        }
        else
        {
            HashMap<String, String> actionparameters = new HashMap<String, String>();
            actionparameters.put("error", String.valueOf(this.errorException.getCode()));
            actionparameters.put("description", this.errorException.getDescription());
            CPDKReport report = new CPDKReport("PaymentForm", "PaymentFail", actionparameters);
            SubmitPaymentTask.sendReport(report);
            // The user sees only a generic message, while the code and description go to the
            // report and the debug log.
            BaseFragment.showError(context.getResources().getString(R.string.transaccion_fail), context);
            Log.d("PaymentError", "ErrorCode: " + this.errorException.getCode() + "-Description: " + this.errorException.getDescription());
            ((CashPaymentDetails) fragment).backSummary();
        }
    }

    /**
     * Serialization and navigation share one try block, so a failure in either is logged and the
     * user is not moved on.
     */
    private void saveResult(CPDKPaymentTransaction transaction)
    {
        try
        {
            Gson gson = new Gson();
            this.paymentTransactionResult = gson.toJson(transaction);
            CPDKReport report = new CPDKReport("PaymentLocations","ViewContent",null);
            SubmitPaymentTask.sendReport(report);
            this.nextActivity(this.paymentTransactionResult);
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
    }

    private void nextActivity(String paymentTransactionResult)
    {
        CPDKReport report = new CPDKReport("PaymentLocations","ViewContent",null);
        SubmitPaymentTask.sendReport(report);
        ((CashPaymentDetails) fragment).nextActivity(paymentTransactionResult, cpdkPayment, countryId);
    }

    /**
     * Static so that any caller can send an event; a failing report never interrupts the payment
     * flow.
     */
    public static void sendReport(CPDKReport report)
    {
        CPDKAnalyticsService service =  CPDKAnalyticsService.getInstance();
        try {
            service.report(report);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }
}
