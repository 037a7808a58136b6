/*
 * Lets the user pick a country and a biller category, type part of a biller name and search, then
 * lists the matching billers. Tapping a biller opens ServicePaymentDetails for it. The spinners
 * have no adapters at first: onActivityCreated starts the country and category controllers, whose
 * adapters arrive through initSpinnerCountries and initSpinnerIndustry. The search controller's
 * results arrive through initListBillers. For country id 2 the category spinner is reset to its
 * first entry and locked, and a name of at least three characters is required. Changing the
 * country clears the listed results.
 */
package com.peltetec.services.transactions.servicePayment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Biller;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.request.SearchBiller;
import com.peltetec.CLXAPI.response.BillerCategory;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerBillerCategoryList;
import com.peltetec.services.methods.ControllerListCountriesBillpay;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerSearchBiller;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.ServicesAdapter;
import com.peltetec.utilities.adapter.TipoServicioAdapter;

import java.util.ArrayList;

public class ServicePay extends BaseFragment {
  private Spinner spinnerServicePayCountry, spinnerServicePayIndustry;
  private EditText txtServicePaySearchBiller;
  private ListView listServicePayBillers;
  private TextView txtServicePayNotFound;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_service_pay, container, false);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    spinnerServicePayCountry = createSpinner(R.id.spinnerServicePayCountry);
    spinnerServicePayIndustry = createSpinner(R.id.spinnerServicePayIndustry);
    txtServicePaySearchBiller = createEditText(R.id.txtServicePaySearchBiller);
    listServicePayBillers = createList(R.id.listServicePayBillers);
    txtServicePayNotFound = createText(R.id.txtServicePayNotFound);
    
    addButton(R.id.btnServicePaySearch);
    
    applyUpperCase(txtServicePaySearchBiller);
    
    // Both lookups start here. The spinners stay without adapters until these controllers hand
    // them back through the init methods below.
    ControllerListCountriesBillpay controllerListCountriesBillpay = new ControllerListCountriesBillpay(
        this);
    controllerListCountriesBillpay.execute();

    ControllerBillerCategoryList controllerBillerCategoryList = new ControllerBillerCategoryList(
        this);
    controllerBillerCategoryList.execute();
    
    setTitle(R.string.str_bill_pay);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    
    switch (view.getId()) {
      case R.id.btnServicePaySearch:
        // The search runs only when isValid reports no errors. The request carries the selected
        // country id, the category id and the name exactly as typed.
        if (isValid()) {
          int countryId = ((Country)spinnerServicePayCountry.getSelectedItem()).getCountryId();
          int category = ((BillerCategory)spinnerServicePayIndustry.getSelectedItem()).getCategoryId();
          String name = txtServicePaySearchBiller.getText().toString();

          SearchBiller searchBiller = new SearchBiller(countryId, category, name);
          ControllerSearchBiller controllerSearchBiller = new ControllerSearchBiller(this, searchBiller);
          controllerSearchBiller.execute();
        }
        break;
    
      default:
        break;
    }
	  
  }

  @Override
  public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
  	switch (parent.getId()) {
		  case R.id.listServicePayBillers:
        try {
          // The row item is read back as a Biller. Any exception, whether from the cast or from
          // building the details screen, is logged and no navigation happens.
          Biller b = (Biller)listServicePayBillers.getItemAtPosition(position);
          nextFragment(b);
        } catch (Exception e) {
          ControllerLog.sendMessage(e);
        }
				break;
		  default:
		  	break;
	  }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long id) {
    switch (parent.getId()) {
      case R.id.spinnerServicePayCountry:
        Country country = (Country) spinnerServicePayCountry.getSelectedItem();
        if (country.getCountryId() == 2) {
          // For country 2 the category is forced to the first entry and disabled, so every search
          // there uses that category.
          spinnerServicePayIndustry.setSelection(0);
          spinnerServicePayIndustry.setEnabled(false);
        } else {
          spinnerServicePayIndustry.setEnabled(true);
        }
        // Dropping the adapter clears any results from the previous country.
        listServicePayBillers.setAdapter(null);
        break;
      default:
        break;
    }
  }

  private boolean isValid () {
    // A fresh error list is built on each check. isValid returns whatever showError reports for
    // the errors added here and by validateCountry.
    errorList = new ArrayList<>();

    int countryId = ((Country) spinnerServicePayCountry.getSelectedItem()).getCountryId();
    validateCountry(countryId);

    if (countryId == 2){
      // For country 2, "" and "AB" both add the error and "ABC" passes. For any other country, ""
      // passes, "AB" fails and "ABC" passes.
      if (txtServicePaySearchBiller.getText().toString().length() < 3) {
        errorList.add(resources.getString(R.string.str_validation_search_biller));
      }
    } else {
      if (!txtServicePaySearchBiller.getText().toString().isEmpty()
          && txtServicePaySearchBiller.getText().toString().length() < 3) {
        errorList.add(resources.getString(R.string.str_validation_search_biller));
      }
    }

    return showError();
	}
	
	private void nextFragment (Biller b) throws Exception {
	  // The shared static reference is reset before the new details screen is built. That screen
	  // copies the static into its reference field in onResume, so no earlier value carries over.
	  ServicePaymentDetails.strServicePaymentDetailsCode = "";
    ServicePaymentDetails servicePaymentDetails = new ServicePaymentDetails();
		Bundle bundle = new Bundle();
		// The biller travels as a JSON string, and the details screen rebuilds it with the
		// Biller(JSONObject) constructor.
		bundle.putString("biller", b.toJSON().toString());

		// The country id is read from the spinner at tap time, not at search time.
		bundle.putInt("countryId", ((Country)spinnerServicePayCountry.getSelectedItem()).getCountryId());

		servicePaymentDetails.setArguments(bundle);
		
		nextFragment(servicePaymentDetails);
	}
	
	// CONFIGURACION DE DATOS DE LOS ADAPTADORES
	public void initSpinnerCountries (CountryRemittanceAdapter adapter) {
    spinnerServicePayCountry.setAdapter(adapter);
	}

	public void initSpinnerIndustry (TipoServicioAdapter adapter) {
    spinnerServicePayIndustry.setAdapter(adapter);
  }

  public void initListBillers (ServicesAdapter adapter) {
	  // With no results the list is hidden and the not-found text is shown, but the previous
	  // adapter stays on the hidden list. Results replace the adapter and bring the list back.
	  if (adapter.getCount() > 0) {
      closeField(txtServicePayNotFound);
      openField(listServicePayBillers);
      listServicePayBillers.setAdapter(adapter);

    } else {
      closeField(listServicePayBillers);
      openField(txtServicePayNotFound);
    }
  }

}
