/*
 * Loads the occupation list from the server, puts a select placeholder with id 0 ahead of the
 * server entries, and gives the list to ClientInformation to fill its occupation spinner.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.model.Occupation;
import com.peltetec.services.R;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerOccupationList extends PeltetecAsyncTask {

    /**
     * Created with the task, so it is never null. If parsing fails partway it may hold the
     * placeholder and some entries, but result stays false and the list is not passed on.
     */
    private List<Occupation> occupations = new ArrayList<Occupation>();

    public ControllerOccupationList(BaseFragment aFragment) {
        super(aFragment);
    }

    protected Boolean doInBackground(String... data) {
        Boolean result = false;
        if (!super.doInBackground(data)) {
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Occupation/List", jsonRequest);
            try {
                status = jsonResponse.getJSONObject("Status").getInt("Code");
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
            if (status == 200000)
                try {
                    JSONArray array = jsonResponse.getJSONArray("Occupations");
                    occupations.add(new Occupation(0, context.getString(R.string.str_select)));
                    for (int i = 0; i < array.length(); i++)
                        occupations.add(new Occupation(array.getJSONObject(i)));
                    result = true;
                } catch (Exception e) {
                    ControllerLog.sendMessage(e);
                }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Only a host whose class is exactly ClientInformation receives the list.
        if (result && fragment.getClass() == ClientInformation.class)
            ((ClientInformation)fragment).initSpinnerClientInformationOccupation(occupations);
    }
}
