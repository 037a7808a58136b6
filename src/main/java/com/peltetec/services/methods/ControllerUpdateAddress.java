/*
 * Updates the user's contact data and address in two sequential server calls, then reports the
 * final status to ClientInformation. The constructor builds a UserUpdate from the country code,
 * email and cellphone, and an UpdateAddress from the user id plus the address fields.
 * doInBackground sends the user update first and sends the address only if that call succeeds. The
 * result is decided by the status of the last call that was made.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.UpdateAddress;
import com.peltetec.CLXAPI.request.UserUpdate;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerUpdateAddress extends PeltetecAsyncTask
{
    private UpdateAddress updateAddress;
    private UserUpdate userUpdate;

    public ControllerUpdateAddress(BaseFragment fragment, String CountryCode, String Email, String CellPhone, int CountryId, int StateId, String Locality, String ZipCode, String Street, String OuterNumber, String InternamNumber, String Colony)
    {
        super(fragment);
        userUpdate = new UserUpdate(CountryCode, Email, CellPhone);
        // getUserId is read here at construction, so the address request carries the user id as it
        // is when the task is created.
        updateAddress = new UpdateAddress(getUserId(), CountryId, StateId, Locality, ZipCode, Street, OuterNumber, InternamNumber, Colony);
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        if(super.doInBackground(params))
            return false;

        try
        {
            userUpdate.toJSONObject(jsonRequest);
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Update", jsonRequest);
            status = jsonResponse.getJSONObject("Status").getInt("Code");
            // The address is only sent once the user data update succeeded (200000)
            if(status == 200000)
            {
                // jsonRequest is replaced by the object that UpdateAddress returns, so this second
                // call does not use the body of the first call.
                jsonRequest = updateAddress.toJSONObject();
                jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/UpdateAddress", jsonRequest);
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            }
            else
                return false;
        }
        catch (Exception e)
        {
            ControllerLog.sendMessage(e);
            // Clearing status here also makes sure finishUpdate in onPostExecute receives 0 and
            // not a stale code.
            status = 0;
        }
        // After an exception the status is cleared, so the update is not reported as successful.
        return status == 200000;
    }

    @Override
    protected void onPostExecute(Boolean success)
    {
        // The success flag is ignored. ClientInformation.finishUpdate receives the raw status, and
        // its return value becomes the flag passed to the base onPostExecute. For any other
        // fragment, the base onPostExecute is not called at all.
        if(fragment != null && fragment.getClass() == ClientInformation.class)
            super.onPostExecute(((ClientInformation)fragment).finishUpdate(status));
    }
}
