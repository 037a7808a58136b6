/*
 * Requests either the frequent or the recent previous recipients, chosen by the search type sent
 * as typeSearch. The reply is turned into list items and an adapter entirely inside
 * doInBackground, using the shared context. The adapter is kept in a field until onPostExecute
 * passes it on, and only a PeltetecToPeltetec fragment receives it.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.PreviousRecipient;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.PreviousRecipientsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Loads previous transfer recipients into an adapter for the PeltetecToPeltetec spinner.
 */
public class ControllerRecipientsPreviousRecipientList extends PeltetecAsyncTask {
	/**
	 * Values for the TypeSearch constructor argument; they are sent unchanged in the typeSearch
	 * request field.
	 */
	public static int Frequent = 1;
	public static int Recent = 2;
	PreviousRecipientsAdapter adapter;
	public ControllerRecipientsPreviousRecipientList(BaseFragment fragment,int TypeSearch) {
		super(fragment);
		try {
			jsonRequest.put("typeSearch", TypeSearch);
		} catch (Exception ex){
			ControllerLog.sendMessage(ex);
		}
	}
	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}

		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/MoneyTransfer/Recipients/PreviousRecipientMoneyTransferList", jsonRequest);
		 
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
			}catch (Exception ex){ControllerLog.sendMessage(ex);}
		if(status == 200000) {
			try {

				JSONArray jsArray =  jsonResponse.getJSONArray("PreviousRecipients");
				List<PreviousRecipient> recipientList = new ArrayList<PreviousRecipient>(); 	
				// Each array element becomes one PreviousRecipient in server order; a malformed
				// element aborts the loop and the task returns false.
				for (int i = 0; i < jsArray.length(); i++) {
					PreviousRecipient r = (new PreviousRecipient(jsArray.getJSONObject(i)));
					recipientList.add(r);
				}
				// Show a single informational entry when there is nothing to list
				 if(recipientList.size() <1)
					 recipientList.add(new PreviousRecipient(context.getString(R.string.str_no_previous_transactions_found)));
				 
				// Because of the message entry the adapter always gets at least one item, e.g. an
				// empty PreviousRecipients array yields a one-item list holding only that message.
				adapter = new PreviousRecipientsAdapter(context, R.layout.list_item_peltetec_to_peltetec, recipientList);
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
				if(fragment.getClass() == PeltetecToPeltetec.class)
					((PeltetecToPeltetec) fragment).initPreviousRecipientSpinner(adapter);
		}

	}
}
