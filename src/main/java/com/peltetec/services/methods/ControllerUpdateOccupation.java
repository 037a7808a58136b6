/*
 * Sends the chosen occupation id to the server. On success, it calls updateAddress on the
 * ClientInformation screen as the next step. The id goes into jsonRequest at construction, and
 * doInBackground only posts it and reads the status code.
 */
package com.peltetec.services.methods;

import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerUpdateOccupation extends PeltetecAsyncTask
{
    public ControllerUpdateOccupation(BaseFragment fragment, long occupationId)
    {
        super(fragment);
        try
        {
            // The id is stored as a long value under "OccupationId".
            jsonRequest.put("OccupationId", occupationId);
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        try
        {
            // Sending the request and reading the status share one try block, so any exception
            // leaves the status check to decide the result.
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/UpdateOccupation", jsonRequest);
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
        }
        // 200000 is the server's success code
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        super.onPostExecute(success);
        // The next step runs only after a successful occupation update, and only for an exact
        // ClientInformation fragment.
        if(success && fragment != null && fragment.getClass() == ClientInformation.class)
            ((ClientInformation)fragment).updateAddress();
    }
}
