/*
 * Loads the list of relationship types from the data endpoint, sending the request body unchanged
 * from the base class. It wraps the list in a RelationshipAdapter for a spinner on the
 * RequestPlastic screen. doInBackground builds both the list and the adapter, and onPostExecute
 * hands the adapter to that screen only when the task succeeded.
 */
package com.peltetec.services.methods;

import com.peltetec.CLXAPI.response.Relationship;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.adapter.RelationshipAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerRelationshipList extends PeltetecAsyncTask {
	RelationshipAdapter adapter;
	public ControllerRelationshipList(BaseFragment fragment) {
		super(fragment);
	}
	@Override
	protected Boolean doInBackground(String... params){
		if (super.doInBackground(params)) {
			return false;
		}
 
		jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Relationship/List", jsonRequest);
		try {
			status  = jsonResponse.getJSONObject("Status").getInt("Code") ;
		}catch (Exception ex){ControllerLog.sendMessage(ex);}
		if(status == 200000) {
			try{
				JSONArray jsArray = jsonResponse.getJSONArray("Relationships");
				List<Relationship> relationshipList = new ArrayList<Relationship>();
				
				// Leading "select" entry for the spinner
				JSONObject jsObject = new JSONObject();
				// The placeholder uses id -1, setting it apart from the server's entries, and sits
				// at position 0; a server entry at array index i ends up at adapter position i +
				// 1.
				jsObject.put("RelationshipId", -1);
				// The label comes from the fragment's resources, so this task depends on being
				// started with a fragment.
				jsObject.put("RelationshipName", fragment.resources.getString(R.string.str_select));
				relationshipList.add(new Relationship(jsObject));
				
				for (int i = 0; i < jsArray.length(); i++) {
					jsObject =jsArray.getJSONObject(i); 
					relationshipList.add(new Relationship(jsObject));
				} 
				
				adapter = new RelationshipAdapter(context, android.R.layout.simple_spinner_item, relationshipList);
		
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
			if(fragment.getClass() == RequestPlastic.class){
				((RequestPlastic) fragment).initSpinnerRelationship(adapter);
			}
		}

	}
}
