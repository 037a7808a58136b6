/*
 * Asks the server to email a cash payment reference described by a SendMail object, then tells a
 * CashPaymentFinal fragment when that succeeds. doInBackground fills jsonRequest from sendMail and
 * posts it to the notifications endpoint; only status 200000 counts as sent.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.SendMail;
import com.peltetec.services.transactions.loadFounds.CashPaymentFinal;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerSendEmail extends PeltetecAsyncTask {
    private SendMail sendMail;

    public ControllerSendEmail(BaseFragment fragment, SendMail sendMail) {
        super(fragment);
        this.sendMail = sendMail;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (fragment != null) {
                // The same SendMail object given to the constructor is handed back, and only to a
                // fragment of exactly CashPaymentFinal.
                if (fragment.getClass() == CashPaymentFinal.class) {
                    ((CashPaymentFinal) fragment).succesEmail(sendMail);
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            // A serialization error is logged and the request is still sent with whatever had been
            // written.
            sendMail.toJSONObject(jsonRequest);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Services/Notifications/CashReference", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return status == 200000;
    }
}
