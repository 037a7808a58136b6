/*
 * Sends a credit-card payment built from a CreditCardPay request. When the server answers with the
 * code 200000, it keeps the returned customer token and transaction. onPostExecute then passes the
 * fragment, transaction and token to a PeltetecSettleTransactBuilder and shows it; on failure,
 * nothing is shown.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.CLXAPI.request.CreditCardPay;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.PeltetecSettleTransactBuilder;

public class ControllerCreditCardPay extends PeltetecAsyncTask
{
    private String CustomerToken;
    private Transaction transaction;
    private CreditCardPay cardPay;

    public ControllerCreditCardPay(BaseFragment fragment, CreditCardPay cardPay)
    {
        super(fragment);
        this.cardPay = cardPay;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params))
            return false;

        try
        {
            cardPay.ToJSONObject(jsonRequest);
        }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/CreditCard/Pay", jsonRequest);

        try { status = jsonResponse.getJSONObject("Status").getInt("Code"); }
        catch (Exception ex) { ControllerLog.sendMessage(ex); }

        if (status == 200000)
        {
            try
            {
                // Both values must parse for success. If either the token or the Transaction
                // object is absent, the exception is logged and the method returns false, so the
                // builder never gets a partial result.
                CustomerToken = jsonResponse.getString("CustomerToken");
                transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
                return true;
            }
            catch (Exception exception) { ControllerLog.sendMessage(exception); }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);

        if (!result)
            return;

        new PeltetecSettleTransactBuilder(fragment, transaction, CustomerToken).show();
    }
}
