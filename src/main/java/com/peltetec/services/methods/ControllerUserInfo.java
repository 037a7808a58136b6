/*
 * Fetches the current user's information in the background and hands it to a ClientInformation
 * fragment. doInBackground posts the base-class request body unchanged and parses the UserInfo
 * child only when the status code is 200000. onPostExecute forwards the parsed object on success.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.UserInfo;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

/**
 * ControllerUserInfo is the Controller to consult the user information
 */
public class ControllerUserInfo extends PeltetecAsyncTask {
    private UserInfo userInfo;

    public ControllerUserInfo(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Internal/UserInfo", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Success needs both the 200000 code and a parsable UserInfo object. A parse failure is
        // logged and reported as false, so userInfo is only delivered after it was fully built.
        if (status == 200000) {
            try {
                userInfo = new UserInfo(jsonResponse.getJSONObject("UserInfo"));
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            // This compares the exact runtime class, so subclasses of ClientInformation are
            // skipped.
            if (fragment.getClass() == ClientInformation.class)
                ((ClientInformation) fragment).initUserInfo(userInfo);
        }
    }
}
