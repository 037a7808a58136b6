/*
 * Sends the user's personal data to the internal RegisterPersonalInfo endpoint in the background.
 * When the status is 200000, it asks a ClientInformation screen to go on with its address update.
 * The data is packed into a RegisterPersonalInfo in the constructor and written into the request
 * only when the task runs.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.request.RegisterPersonalInfo;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRegisterPersonalInfo extends PeltetecAsyncTask {
	
	private RegisterPersonalInfo personalInfo;
	public ControllerRegisterPersonalInfo(BaseFragment fragment, String name, String middleName, String fatherLastName,
			String motherLastName, String birthDate, int genderId, int countryBirthId, long occupationId) {
		super(fragment);
		// A country of birth below 1 is sent as 0, e.g. -1 or 0 become 0 while 5 stays 5.
		personalInfo = new RegisterPersonalInfo(name, middleName, fatherLastName, motherLastName, birthDate, genderId, countryBirthId < 1 ? 0 : countryBirthId, occupationId);
	}
	@Override
	protected Boolean doInBackground(String... params) {
		if (super.doInBackground(params)) {
			return false;
		}
		try {
			personalInfo.toJSONobject(jsonRequest);
			 
			jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/User/Internal/RegisterPersonalInfo", jsonRequest);
			// Serialisation, the request and the status read share one try, so a failure at any
			// step skips the rest and leaves status at its previous value.
			status = jsonResponse.getJSONObject("Status").getInt("Code");
		} catch (Exception ex) {
			ControllerLog.sendMessage(ex);
		}
		if(status == 200000)
			return true;
		return false;
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if(aBoolean && fragment != null) {
			if (fragment.getClass() == ClientInformation.class)
				((ClientInformation) fragment).updateAddress();
		}
	}
}
