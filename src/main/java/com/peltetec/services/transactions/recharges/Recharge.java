/*
 * Sends a mobile top-up for one country, whose id, dialing code and name arrive in the fragment
 * arguments. On start it binds the views, shows the country name and code, and loads both the
 * carriers for that country and the source accounts. Choosing a carrier loads that carrier's
 * products. The accept button is enabled only while carrier, product and account all sit past
 * position 0. On accept, validate builds a TopUpRecharge from the selections into a field, and
 * only if it passes is that same object sent in the background.
 */
package com.peltetec.services.transactions.recharges;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.Carrier;
import com.peltetec.CLXAPI.model.CarrierProduct;
import com.peltetec.CLXAPI.request.TopUpRecharge;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCarrierProductsList;
import com.peltetec.services.methods.ControllerCarriesList;
import com.peltetec.services.methods.ControllerTopUpRecharge;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CarrierAdapter;
import com.peltetec.utilities.adapter.CarrierProductAdapter;

import java.util.ArrayList;

public class Recharge extends BaseFragment {
	/*
	 * UI
	 */
	private Spinner spinnerRechargeCompany;
	private Spinner spinnerRechargeProduct;
	private Spinner spinnerRechargeOriginAccount;
	private EditText txtRechargeCellphone;
	private Button btnRechargeAccept;

	/*
	 * Object
	 */
	private TopUpRecharge topUpRecharge;

	// *********************************
	// Life cycle
	// *********************************
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recharge, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/*
		 * members
		 */
		Bundle b = getArguments();
		/*
		 * UI
		 */
		spinnerRechargeCompany = createSpinner(R.id.spinnerRechargeCompany);
		spinnerRechargeProduct = createSpinner(R.id.spinnerRechargeProduct);
		spinnerRechargeOriginAccount = createSpinner(R.id.spinnerRechargeOriginAccount);
		txtRechargeCellphone = createEditText(R.id.txtRechargeCellphone);
		// The arguments must hold COUNTRY_NAME, COUNTRY_CODE and COUNTRY_ID, which are the keys
		// TopUps puts in them before opening this fragment.
		createText(R.id.txtRechargeCountry).setText(b.getString("COUNTRY_NAME"));
		// The dialing code is shown with a leading plus sign, so a stored code of 44 reads +44.
		createText(R.id.txtRechargeCode).setText("+"+ b.getString("COUNTRY_CODE"));
		btnRechargeAccept= createButton(R.id.btnRechargeAccept);
		setEditTextPhone(txtRechargeCellphone);
		new ControllerCarriesList(this, b.getInt("COUNTRY_ID")).execute();
		new ControllerCardActives(this, 1).execute();
	}

	// *********************************
	// Listeners
	// *********************************
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnRechargeAccept:
			// validate is what fills topUpRecharge, so it must run before the object is handed to
			// the controller. When it fails, nothing is sent.
			if(validate())
			new ControllerTopUpRecharge(this, topUpRecharge).execute();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// This is re-evaluated on every selection: all three spinners must be past position 0. For
		// example, carrier 2, product 0 and account 1 keep the button off.
		btnRechargeAccept.setEnabled(spinnerRechargeCompany.getSelectedItemPosition() > 0 && spinnerRechargeProduct.getSelectedItemPosition() > 0 && spinnerRechargeOriginAccount.getSelectedItemPosition() > 0);
		switch (parent.getId()) {
		case R.id.spinnerRechargeCompany:

			// A new carrier makes the shown products stale, so the button is forced off after the
			// check above. The carrier's products are then loaded in the background.
			btnRechargeAccept.setEnabled(false);
			new ControllerCarrierProductsList(this,
					((Carrier) spinnerRechargeCompany.getSelectedItem())
							.getCarrierId()).execute();

			break;
		}
	}

	private boolean validate() {
		errorList=new ArrayList<String>();
		// The request is built before any check, so every spinner must already have a selected
		// item of the cast type. Only the phone and the account are checked afterwards, not the
		// carrier or product.
		topUpRecharge = new TopUpRecharge(
				((Carrier) spinnerRechargeCompany.getSelectedItem()).getCarrierId(),
				((CarrierProduct) spinnerRechargeProduct.getSelectedItem()).getCarrierProductId(),
				getEditTextPhone(txtRechargeCellphone),
				((Card) spinnerRechargeOriginAccount.getSelectedItem()).getAccountId());
		validateCellphone(topUpRecharge.getCellphone());
		validateOriginAccountTransfer(topUpRecharge.getAccountId());
		// The result of showError gates sending in onClick.
		return showError();
	}
	
	// *********************************
	// Init UI
	// *********************************
	public void initSpinnerRechargeCompany(CarrierAdapter adapter) {
		spinnerRechargeCompany.setAdapter(adapter);
	}

	public void initSpinnerRechargeProduct(CarrierProductAdapter adapter) {
		spinnerRechargeProduct.setAdapter(adapter);
	}
	
	public void initAccounts(CardActivesAdapter adapter){
		spinnerRechargeOriginAccount.setAdapter(adapter);
	}
}
