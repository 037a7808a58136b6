/*
 * Fetches the account level information in the background and hands it to the level-info screen.
 * doInBackground posts the inherited request to the LevelInfo endpoint and accepts only a status
 * code of 200000. On that code it parses the whole response into the accountLevelInfo field, which
 * onPostExecute reads once the task completes.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.AccountLevelInfo;
import com.peltetec.services.information.levelInfo.LevelInfo;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerAccountLevelInfo extends PeltetecAsyncTask {
    private AccountLevelInfo accountLevelInfo;

    public ControllerAccountLevelInfo(BaseFragment baseFragment) {
        super(baseFragment);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // A true result from the base class ends the task as a failure before any request is sent.
        if (super.doInBackground(strings)) return false;

        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Account/LevelInfo", jsonRequest);

        try {
            // If Status or Code cannot be read, the error is only logged and status keeps its
            // earlier value for the check below.
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        if (status != 200000) return false;
        try {
            accountLevelInfo = new AccountLevelInfo(jsonResponse);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // getClass() equality matches only the exact LevelInfo class, not a subclass;
        // accountLevelInfo is set only when bool is true.
        if (bool && fragment.getClass() == LevelInfo.class)
            ((LevelInfo) fragment).initListInfoLevel(accountLevelInfo);
    }
}
