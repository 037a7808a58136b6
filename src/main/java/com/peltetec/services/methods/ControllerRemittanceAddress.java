/*
 * Looks up a remittance payer's addresses for a given country and state. It posts the three ids
 * set in the constructor to the payers address endpoint. The resulting list of PayerAddress
 * objects goes to a CommerceSearch screen. The list is built in doInBackground and read in
 * onPostExecute only after a successful run.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.PayerAddress;
import com.peltetec.services.transactions.transferences.CommerceSearch;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ControllerRemittanceAddress extends PeltetecAsyncTask {
	private List<PayerAddress> payerAddresses;
	public ControllerRemittanceAddress(BaseFragment fragment,int CountryId, int StateId,int PayerId) {
		super(fragment);
		try {
			jsonRequest.put("CountryId", CountryId);
			jsonRequest.put("StateId", StateId);
			jsonRequest.put("PayerId", PayerId);
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
	}
	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}
		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Remittance/Payers/Address", jsonRequest);
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
		}catch (Exception ex){ControllerLog.sendMessage(ex);}
		if(status == 200000) {
			try{
				JSONArray jsArray = jsonResponse.getJSONArray("Address");
				payerAddresses = new ArrayList<PayerAddress>();
				// An empty Address array still succeeds and delivers an empty list with no
				// placeholder entry; a malformed element fails the whole task.
				for (int i = 0; i < jsArray.length(); i++) {
					payerAddresses.add(new PayerAddress(jsArray.getJSONObject(i)));
				}
			return true;
			} catch (Exception ex){
				ControllerLog.sendMessage(ex);
			}
		}
		return false;
	}
	@Override
	protected void onPostExecute(Boolean aBoolean) {
		super.onPostExecute(aBoolean);
		if (aBoolean) {
			if(fragment.getClass() == CommerceSearch.class)
				((CommerceSearch) fragment).initRemittanceList(payerAddresses);
		}

	}
}
