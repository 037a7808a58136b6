/*
 * Loads funds onto the user's account using a card token, a device session and an amount. The
 * custom execute overload stores these values and the context, starts the AsyncTask, and blocks on
 * get() until doInBackground finishes. It then calls onPostExecute itself with the result.
 * doInBackground builds the request with Loadfounds and the static UserSession.UserId, posts it,
 * and maps the status code to a Boolean.
 */
package com.peltetec.services.methods;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.peltetec.CLXAPI.model.CustomerSummary;
import com.peltetec.CLXAPI.model.Transaction;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.UserSession;

import org.json.JSONObject;

public class LoadFundsMoney extends AsyncTask<String, String, Boolean> {

    JSONObject jsonRequest, jsonResponse;
    Context context;
    FragmentManager fragmentManager;
    double amount;
    String deviceSession, token;

    boolean executed = false;

    public LoadFundsMoney() {

    }

    public void execute(Context context,String token,String deviceSession,double amount, FragmentManager fragmentManager){
        try {
            this.fragmentManager = fragmentManager;
            this.amount = amount;
            this.deviceSession = deviceSession;
            this.token = token;
            this.context = context;
            executed = true;
            // get() blocks the calling thread until the background work ends. An exception from
            // get(), including an interruption, lands in the catch and skips the manual
            // onPostExecute call.
            Boolean Response =  execute(new String[]{}).get();
            onPostExecute(Response);
        }catch (Exception e){
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        try {
            // Both objects are built from the response whatever aBoolean is. A null response or a
            // missing Transaction child throws, and the exception is only logged.
            CustomerSummary customerSummary = new CustomerSummary(jsonResponse);
            Transaction transaction = new Transaction(jsonResponse.getJSONObject("Transaction"));
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Starting at -1 makes an unreadable status count as a failure.
        int status = -1;
        // The cast makes UserId a primitive long, which is then boxed to match the Long parameter.
        jsonRequest = Loadfounds((long) UserSession.UserId, token, deviceSession, amount);
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/LoadFundsCreditCard", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }

        // Any code other than 200000, including the -1 default, yields false.
        if (status != 200000)
            return Boolean.valueOf(false);
        else
            return Boolean.valueOf(true);
    }

    /**
     * Builds a new request object on each call. If a put fails, the error is logged and the partly
     * filled object is still returned.
     */
    public JSONObject Loadfounds(Long id, String token, String deviceSession, double amount) {

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("UserId", id);
            jsonRequest.put("CardToken", token);
            jsonRequest.put("DeviceSession", deviceSession);
            jsonRequest.put("Amount", amount);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return jsonRequest;
    }
}
