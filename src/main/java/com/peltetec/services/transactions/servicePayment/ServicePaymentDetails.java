/*
 * Runs a bill payment in two stages on one screen. In the first stage the user enters a reference
 * and, when the biller offers payment options, picks one. The biller info is fetched for the
 * chosen option or, when there are none, right away. Next opens the second stage through
 * nextFragment, which builds one PeltetecFieldBiller per biller element, copies the reference into
 * the first one, and requests the balance and the active cards. Accept checks each field against
 * its element's regex and checks the origin account, then starts ControllerBillerPay with
 * billerInfo and the account id. The second stage needs setBillerInfo to have supplied billerInfo
 * and nextFragment to have built fields.
 */
package com.peltetec.services.transactions.servicePayment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.Biller;
import com.peltetec.CLXAPI.model.BillerElement;
import com.peltetec.CLXAPI.model.PaymentOptions;
import com.peltetec.CLXAPI.response.BillBalance;
import com.peltetec.CLXAPI.response.BillerInfo;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerBillerBalance;
import com.peltetec.services.methods.ControllerBillerInfo;
import com.peltetec.services.methods.ControllerBillerPay;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecFieldBiller;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.PaymentOptionsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ServicePaymentDetails extends BaseFragment {

  /**
   * Read from the arguments, then stamped onto billerInfo in setBillerInfo.
   */
  private int countryId;

  /**
   * Static and shared by every instance. ServicePay empties it before opening this screen, and
   * onResume copies it into the reference field.
   */
  public static String strServicePaymentDetailsCode;

  private Biller biller;
  private BillerInfo billerInfo;

  private LinearLayout fieldServicePaymentMain, fieldServicePaymentSecondary,
      fieldServicePaymentPaymentOption, fieldServicePaymentOriginAccount;

  private Spinner spinnerServicePaymentPaymentOption,
      spinnerServicePaymentOriginAccount;

  private EditText txtServicePaymentReference;

  private TextView txtServicePaymentLabelReference;

  private Button btnServicePaymentNext
      , btnServicePaymentAccept
      , btnServicePaymentScan;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_service_payment_details,
        container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // INICIALIZACIÓN DE FIELDS
    fieldServicePaymentMain = createField(R.id.fieldServicePaymentMain);
    fieldServicePaymentSecondary = createField(R.id.fieldServicePaymentSecondary);
    fieldServicePaymentPaymentOption = createField(R.id.fieldServicePaymentPaymentOption);
    fieldServicePaymentOriginAccount = createField(R.id.fieldServicePaymentOriginAccount);

    // INICIALIZACIÓN DE ELEMENTOS EXISTENTES EN EL LAYOUT
    spinnerServicePaymentPaymentOption = createSpinner(R.id.spinnerServicePaymentPaymentOption);
    spinnerServicePaymentOriginAccount = createSpinner(R.id.spinnerServicePaymentOriginAccount);

    TextView txtServicePaymentBillerName = createText(R.id.txtServicePaymentBillerName);

    txtServicePaymentLabelReference = createText(R.id.txtServicePaymentLabelReference);
    
    txtServicePaymentReference = createEditText(R.id.txtServicePaymentReference);

    btnServicePaymentNext = createButton(R.id.btnServicePaymentNext);
    btnServicePaymentAccept = createButton(R.id.btnServicePaymentAccept);
    btnServicePaymentScan = createButton(R.id.btnServicePaymentScan);

    // ASIGNA LOS DATOS PASADOS MEDIANTE EL BUNDLE A UN BILLER
    Bundle bundle = getArguments();
    // biller starts as an empty Biller, so it is not null if the arguments cannot be parsed. A
    // parse failure is only logged, and initUI still runs.
    biller = new Biller();

    try {
      biller = new Biller(new JSONObject(bundle.getString("biller")));

      countryId = bundle.getInt("countryId");

      txtServicePaymentBillerName.setText(biller.getBillerName());
    } catch (Exception e) {
      ControllerLog.sendMessage(e);
    }

    // Only the first stage is visible at first; nextFragment opens the rest.
    closeField(fieldServicePaymentSecondary);
    closeField(fieldServicePaymentOriginAccount);

    initUI();
  }

  @Override
  public void onResume() {
    super.onResume();

    txtServicePaymentReference.setText(strServicePaymentDetailsCode);
  }
  
  private void initUI () {
    // With no payment options, the option field is hidden and the info is fetched at once with an
    // empty option id. Otherwise the fetch waits for onItemSelected to report a chosen option.
    if (biller.getPaymentOptionsList().getListPaymentOptions().isEmpty()) {
      fieldServicePaymentPaymentOption.setVisibility(View.GONE);
      ControllerBillerInfo controllerBillerInfo = new ControllerBillerInfo(this, biller.getBillerId(), "");
      controllerBillerInfo.execute("SEARCH");
    } else {
      PaymentOptionsAdapter paymentOptionsAdapter = new PaymentOptionsAdapter(fragmentActivity, biller.getPaymentOptionsList().getListPaymentOptions());
      spinnerServicePaymentPaymentOption.setAdapter(paymentOptionsAdapter);
    }
  }
  
  public void setBillerInfo(BillerInfo billerInfo) {
    this.billerInfo = billerInfo;
    // The country id is copied onto the info that ControllerBillerPay later receives. The label
    // comes from the first element, so the info must hold at least one element.
    this.billerInfo.setCountryId(countryId);
    
    txtServicePaymentLabelReference.setText(this.billerInfo.getBillerElements().get(0).getLabel());
  }

  // IMPLEMENTACIÓN DE MÉTODOS ANDROID
  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      case R.id.btnServicePaymentNext:
        if (inputsAreValid()) {
          // A visible option field means the info is fetched again for the chosen option, this
          // time without the "SEARCH" argument. Otherwise the already fetched billerInfo is used
          // and the second stage opens directly.
          if (fieldServicePaymentPaymentOption.getVisibility() == View.VISIBLE) {
            ControllerBillerInfo controllerBillerInfo = null;

            controllerBillerInfo = new ControllerBillerInfo(
                this,
                biller.getBillerId(),
                ((PaymentOptions) spinnerServicePaymentPaymentOption
                    .getSelectedItem()).getPaymentOptionId());

            controllerBillerInfo.execute();
          } else {
            nextFragment();
          }
        }

        break;

      case R.id.btnServicePaymentAccept:
        if (validateFields()) {
          // The pay request uses billerInfo, whose element values were just filled by
          // validateFields, and the selected card's account id.
          ControllerBillerPay controllerBillerPay = new ControllerBillerPay(
              this,
              billerInfo,
              ((Card) spinnerServicePaymentOriginAccount
                  .getSelectedItem()).getAccountId());
          controllerBillerPay.execute();
        }
        break;

      case R.id.btnServicePaymentScan:
        int permissionCamera = ContextCompat.
            checkSelfPermission(fragmentActivity, Manifest.permission.CAMERA);

        // Without camera permission, the request (code 2) is made only when no rationale is due.
        // When a rationale is due, this tap does nothing. With permission already granted, the
        // scanner opens.
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, Manifest.permission.CAMERA)) {
              ActivityCompat.requestPermissions(fragmentActivity, new String[] {Manifest.permission.CAMERA},
                  2);
            }

        } else {
          nextFragment(new CodeBarReader());
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode
      , @NonNull String[] permissions
      , @NonNull int[] grantResults) {

    switch (requestCode) {
      case 2:
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        break;
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position,
      long id) {
    switch (parent.getId()) {
      case R.id.spinnerServicePaymentPaymentOption:
        // Each change of payment option fetches the biller info again for that option.
        String billerId = biller.getBillerId();

        ControllerBillerInfo controllerBillerInfo = new ControllerBillerInfo(this
            , billerId
            , ((PaymentOptions)spinnerServicePaymentPaymentOption.getSelectedItem()).getPaymentOptionId());
        controllerBillerInfo.execute("SEARCH");

        break;
      default:
        break;
    }
  }

  private boolean inputsAreValid () {
    errorList = new ArrayList<>();
    
    // Next needs a reference that passes validateString. The same text becomes the first field's
    // value and the balance lookup key.
    if (!validateString(txtServicePaymentReference.getText().toString())) errorList.add(resources.getString(R.string.str_reference_null));
    
    return showError();
  }

  private boolean validateFields () {
    errorList = new ArrayList<>();

    List <BillerElement> billerElements = billerInfo.getBillerElements();

    String required = " " + resources.getString(R.string.str_required);

    // Fields pair with elements by index, because nextFragment built them in element order.
    // Bounding the loop by both sizes keeps either list from being read past its end.
    for (int i = 0; i < billerElements.size() && i < fields.size(); i++) {
      BillerElement billerElement = billerElements.get(i);
      PeltetecFieldBiller field = fields.get(i);
      String value = field.getEditText().getText().toString();

      if (validateString(value)) {
        billerInfo.getBillerElements().get(i).setValue(value);

        // find() matches anywhere in the value. For example, the regex \d{4} accepts "ab1234"
        // unless the pattern itself is anchored.
        Pattern p = Pattern.compile(billerElement.getRegex());
        Matcher m = p.matcher(value);

        if (m.find()) {
          billerInfo.getBillerElements().get(i).setValue(value);
        } else {
          errorList.add(field.getTextView().getText().toString() + " " + resources.getString(R.string.incorrectly_formatted));
        }
      } else {
        // An empty field gets the field's label followed by the required text.
        errorList.add(field.getTextView().getText().toString() + required);
      }
    }

    Card originCard = (Card) spinnerServicePaymentOriginAccount.getSelectedItem();
    // With no card selected, account id 0 is passed for validation.
    validateOriginAccountTransfer(originCard == null ? 0 : originCard.getAccountId());

    return showError();
  }
  
  /**
   * Null until nextFragment runs; validateFields and initBillBalance read it.
   */
  private List<PeltetecFieldBiller> fields;
  
  // CONFIGURACION DE LOS ELEMENTOS DE LA VISTA
  public void initSpinnerPaymentOption(PaymentOptionsAdapter adapter) {
    // The spinner gets an adapter only with 2 or more options and is hidden with 0; with exactly 1,
    // the option the biller's info answers for a choice, it keeps the adapter it has.
    if (adapter.getCount() > 1) {
      spinnerServicePaymentPaymentOption.setAdapter(adapter);
    }else if(adapter.getCount() < 1){
      fieldServicePaymentPaymentOption.setVisibility(View.GONE);
    }
  }

  public void initAccounts (CardActivesAdapter adapter) {
    spinnerServicePaymentOriginAccount.setAdapter(adapter);
  }

  public void initBillBalance (BillBalance billBalance) {
    for (PeltetecFieldBiller field : fields) {
      // Only the first field whose element is named "Bll_Amount" gets the balance amount. If there
      // is no such field, nothing changes.
      if (field.getBillerElement().getName().equals("Bll_Amount")) {
        EditText txtAmount = field.getEditText();

        txtAmount.setText(String.valueOf(billBalance.getBillAmount()));
        break;
      }
    }
  }
  
  public void nextFragment () {
    // Nothing navigates here. The first-stage views are hidden, and the Accept button and the
    // second-stage views are shown.
    closeField(fieldServicePaymentMain);
    closeField(btnServicePaymentNext);

    openField(btnServicePaymentAccept);
    openField(fieldServicePaymentSecondary);
    openField(fieldServicePaymentOriginAccount);
    
    List <BillerElement> billerElements = billerInfo.getBillerElements();
    
    // The list is rebuilt in element order on each call, and each new field is also added to the
    // secondary layout.
    fields = new ArrayList<>();
    
    for (BillerElement billerElement: billerElements) {
      PeltetecFieldBiller peltetecFieldBiller = new PeltetecFieldBiller(fragmentActivity, billerElement);

      fields.add(peltetecFieldBiller);
      fieldServicePaymentSecondary.addView(peltetecFieldBiller);
    }
    
    // The first field takes the typed reference, matching the first element whose label
    // setBillerInfo showed.
    PeltetecFieldBiller fieldReference = fields.get(0);
    EditText txtReferenceSecondary = fieldReference.getEditText();
    txtReferenceSecondary.setText(txtServicePaymentReference.getText().toString());

    // The balance is requested by reference and by the biller id, which must be numeric for
    // parseInt. The result comes back through initBillBalance.
    ControllerBillerBalance controllerBillerBalance = new ControllerBillerBalance(this
        , txtServicePaymentReference.getText().toString()
        , Integer.parseInt(biller.getBillerId()));
    controllerBillerBalance.execute();
    
    // The origin-account spinner gets its adapter from this request through initAccounts.
    ControllerCardActives controllerCardActives = new ControllerCardActives(this, 1);
    controllerCardActives.execute();
  }
}
