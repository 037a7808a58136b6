/*
 * Edits one account's settings: status, master-account flag, channel permissions (POS, ATM, MOTO,
 * e-commerce, recurring charge) and an alias. The account id from the constructor's arguments
 * decides which account is preselected once initSpinnerAccounts receives the account list.
 * Selecting an account past position 0 starts a configuration search, and initAccountConfiguration
 * then fills the status spinner and check boxes. Position 0, or a null configuration, clears and
 * disables them. Accept checks the account, maps the status spinner position back to a numeric
 * status and sends an update. updateSuccess then returns to the previous screen. Other rows open
 * the PIN, plastic-view and plastic-request screens.
 */
package com.peltetec.services.information.accountsummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.AccountConfiguration;
import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAccountList;
import com.peltetec.services.methods.ControllerAccountSearchConfiguration;
import com.peltetec.services.methods.ControllerAccountUpdateConfiguration;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.AccountSummaryAdapter;
import com.peltetec.utilities.adapter.StatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class SummaryConfiguration extends BaseFragment {

    /**
     * Account to preselect. It stays 0 when there are no arguments, and then no preselection
     * happens.
     */
    private long AccountId;

    private Spinner spinnerAccountConfigurationAccounts;
    private Spinner spinnerAccountConfigurationStatus;

    private CheckBox checkBoxAccountConfigurationMasterAccount;
    private CheckBox checkBoxAccountConfigurationPOS;
    private CheckBox checkBoxAccountConfigurationATM;
    private CheckBox checkBoxAccountConfigurationMOTO;
    private CheckBox checkBoxAccountConfigurationECommerce;
    private CheckBox checkBoxAccountConfigurationRecurringCharge;


    private EditText txtAccountConfigurationAlias;

    private LinearLayout fieldAccountConfigurationAssignPIN;
    private LinearLayout fieldAccountConfigurationViewPlastic;
    private LinearLayout fieldAccountConfigurationRequestPlastic;

    /**
     * Stores the id in the arguments bundle instead of only a field, so it is still there when the
     * framework recreates the fragment through the no-argument constructor.
     */
    public SummaryConfiguration(long AccountId) {
        Bundle arguments = new Bundle();
        arguments.putLong("AccountId", AccountId);
        setArguments(arguments);

    }

    public SummaryConfiguration() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_configuration, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Copies the id out of the arguments before chargeAccounts, so it is set when
        // initSpinnerAccounts looks for a match.
        if (getArguments() != null)
            AccountId = getArguments().getLong("AccountId");


        spinnerAccountConfigurationAccounts = createSpinner(R.id.spinnerAccountConfigurationAccounts);
        spinnerAccountConfigurationStatus = createSpinner(R.id.spinnerAccountConfigurationStatus);

        addButton(R.id.btnAccountConfigurationCancel);
        addButton(R.id.btnAccountConfigurationAccept);

        checkBoxAccountConfigurationMasterAccount = createCheckBox(R.id.checkBoxAccountConfigurationMasterAccount);
        checkBoxAccountConfigurationPOS = createCheckBox(R.id.checkBoxAccountConfigurationPOS);
        checkBoxAccountConfigurationATM = createCheckBox(R.id.checkBoxAccountConfigurationATM);
        checkBoxAccountConfigurationMOTO = createCheckBox(R.id.checkBoxAccountConfigurationMOTO);
        checkBoxAccountConfigurationECommerce = createCheckBox(R.id.checkBoxAccountConfigurationECommerce);
        checkBoxAccountConfigurationRecurringCharge = createCheckBox(R.id.checkBoxAccountConfigurationRecurringCharge);

        txtAccountConfigurationAlias = createEditText(R.id.txtAccountConfigurationAlias);

        fieldAccountConfigurationAssignPIN = createField(R.id.fieldAccountConfigurationAssignPIN);
        fieldAccountConfigurationViewPlastic = createField(R.id.fieldAccountConfigurationViewPlastic);
        fieldAccountConfigurationRequestPlastic = createField(R.id.fieldAccountConfigurationRequestPlastic);

        // The rows and labels are registered alongside the check boxes so that tapping a row or
        // its label reaches onClick, which toggles the matching box.
        addField(R.id.fieldAccountConfigurationMasterAccount);
        addField(R.id.fieldAccountConfigurationPOS);
        addField(R.id.fieldAccountConfigurationATM);
        addField(R.id.fieldAccountConfigurationMOTO);
        addField(R.id.fieldAccountConfigurationECommerce);
        addField(R.id.fieldAccountConfigurationRecurringCharge);

        addText(R.id.txtAccountConfigurationMasterAccount);
        addText(R.id.txtAccountConfigurationPOS);
        addText(R.id.txtAccountConfigurationATM);
        addText(R.id.txtAccountConfigurationMOTO);
        addText(R.id.txtAccountConfigurationECommerce);
        addText(R.id.txtAccountConfigurationRecurringCharge);

        addText(R.id.txtAccountConfigurationAssignPIN);
        addText(R.id.txtAccountConfigurationViewPlastic);
        addText(R.id.txtAccountConfigurationRequestPlastic);

        // The request-plastic row stays hidden until a loaded configuration qualifies for it.
        closeField(fieldAccountConfigurationRequestPlastic);

        applyUpperCase(txtAccountConfigurationAlias);

        chargeAccounts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the switch because Accept and the plastic-view row both need the selected
        // account.
        AccountSummary accountSummary = ((AccountSummary) spinnerAccountConfigurationAccounts.getSelectedItem());
        switch (v.getId()) {

            case R.id.btnAccountConfigurationCancel:
                backFragment();
                break;

            case R.id.btnAccountConfigurationAccept:
                if (validate(accountSummary.getAccountId())) {
                    AccountConfiguration accountConfiguration = new AccountConfiguration();

                    accountConfiguration.setAccountId(accountSummary.getAccountId());
                    int status = 0;

                    // Maps the spinner position back to a numeric status. With three entries,
                    // positions 0, 1 and 2 give 0, 1 and 4. With any other count, positions 0 and
                    // 1 give 0 and 4, for example position 1 gives 4. A position with no case
                    // leaves status at 0.
                    if (spinnerAccountConfigurationStatus.getCount() == 3) {
                        switch (spinnerAccountConfigurationStatus.getSelectedItemPosition()) {
                            case 0:
                                status = 0;
                                break;

                            case 1:
                                status = 1;
                                break;

                            case 2:
                                status = 4;
                                break;

                        }

                    } else {

                        switch (spinnerAccountConfigurationStatus.getSelectedItemPosition()) {
                            case 0:
                                status = 0;
                                break;

                            case 1:
                                status = 4;
                                break;

                        }
                    }

                    accountConfiguration.setCardStatus(status);
                    accountConfiguration.setMasterAccount(checkBoxAccountConfigurationMasterAccount.isChecked());
                    accountConfiguration.setPos(checkBoxAccountConfigurationPOS.isChecked());
                    accountConfiguration.setAtm(checkBoxAccountConfigurationATM.isChecked());
                    accountConfiguration.setMoto(checkBoxAccountConfigurationMOTO.isChecked());
                    accountConfiguration.seteCommerce(checkBoxAccountConfigurationECommerce.isChecked());
                    accountConfiguration.setRecurringCharge(checkBoxAccountConfigurationRecurringCharge.isChecked());
                    // The alias is trimmed before sending, so surrounding spaces are never stored.
                    accountConfiguration.setAlias(txtAccountConfigurationAlias.getText().toString().trim());
                    new ControllerAccountUpdateConfiguration(this, accountConfiguration).execute();

                }
                break;


            case R.id.fieldAccountConfigurationMasterAccount:
            case R.id.txtAccountConfigurationMasterAccount:
                setCheckBox(checkBoxAccountConfigurationMasterAccount);
                break;


            case R.id.fieldAccountConfigurationPOS:
            case R.id.txtAccountConfigurationPOS:
                setCheckBox(checkBoxAccountConfigurationPOS);
                break;

            case R.id.fieldAccountConfigurationATM:
            case R.id.txtAccountConfigurationATM:
                setCheckBox(checkBoxAccountConfigurationATM);
                break;


            case R.id.fieldAccountConfigurationMOTO:
            case R.id.txtAccountConfigurationMOTO:
                setCheckBox(checkBoxAccountConfigurationMOTO);
                break;


            case R.id.fieldAccountConfigurationECommerce:
            case R.id.txtAccountConfigurationECommerce:
                setCheckBox(checkBoxAccountConfigurationECommerce);
                break;


            case R.id.fieldAccountConfigurationRecurringCharge:
            case R.id.txtAccountConfigurationRecurringCharge:
                setCheckBox(checkBoxAccountConfigurationRecurringCharge);
                break;


            case R.id.fieldAccountConfigurationAssignPIN:
            case R.id.txtAccountConfigurationAssignPIN:
                nextFragment(new ChangePin());
                break;


            case R.id.fieldAccountConfigurationViewPlastic:
            case R.id.txtAccountConfigurationViewPlastic:
                nextFragment(new ViewBarcode(accountSummary.getAccountId()));
                break;


            case R.id.fieldAccountConfigurationRequestPlastic:
            case R.id.txtAccountConfigurationRequestPlastic:
                // This passes the spinner position, not an account id as the plastic-view row
                // does.
                nextFragment(new RequestPlastic(spinnerAccountConfigurationAccounts.getSelectedItemPosition()));
                break;

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        switch (adapter.getId()) {

            case R.id.spinnerAccountConfigurationAccounts:
                // Position 0 is not treated as an account: it clears and disables the form instead
                // of searching.
                if (position > 0) {
                    AccountSummary accountSummary = (AccountSummary) spinnerAccountConfigurationAccounts.getSelectedItem();
                    new ControllerAccountSearchConfiguration(this, accountSummary.getAccountId()).execute();
                } else {

                    initCheckBoxesConfigSummary(null);
                }
                break;

        }
    }

    public void chargeAccounts() {
        new ControllerAccountList(this).execute();
    }

    /**
     * Called after a successful update. It leaves this screen by popping the back stack.
     */
    public void updateSuccess() {
        manager.popBackStack();
    }

    public void initSpinnerAccounts(List<AccountSummary> lAccounts) {

        spinnerAccountConfigurationAccounts.setAdapter(new AccountSummaryAdapter(fragmentActivity, android.R.layout.simple_spinner_item, lAccounts));

        // Selects the first account whose id equals AccountId. With AccountId 0, or with no match,
        // the spinner keeps its default selection.
        for (int i = 0; i < lAccounts.size(); i++) {
            if (AccountId != 0) {
                if (AccountId == lAccounts.get(i).getAccountId()) {
                    spinnerAccountConfigurationAccounts.setSelection(i);
                    break;
                }
            }
        }
    }

    public void initAccountConfiguration(AccountConfiguration accountConfiguration) {
        // Each known status gets its own list and starting position: 0 uses the inactive/out list
        // at position 0, 1 uses the full list at position 1, and 4 uses the inactive/out list at
        // position 1. These positions map back through onClick to the same status, for example 4
        // selects position 1, which becomes 4 again when the list does not have three entries. Any
        // other status leaves the spinner's previous adapter in place.
        switch (accountConfiguration.getCardStatus()) {
            case 0:
                String[] statusOut = resources.getStringArray(R.array.str_array_status_card_inactive_out);

                spinnerAccountConfigurationStatus.setAdapter(new StatusAdapter(fragmentActivity, android.R.layout.simple_spinner_item, statusOut));
                spinnerAccountConfigurationStatus.setSelection(0);
                break;

            case 1:
                String[] status = resources.getStringArray(R.array.str_array_status_card);
                spinnerAccountConfigurationStatus.setAdapter(new StatusAdapter(fragmentActivity, android.R.layout.simple_spinner_item, status));
                spinnerAccountConfigurationStatus.setSelection(1);
                break;

            case 4:
                String[] statusInactive = resources.getStringArray(R.array.str_array_status_card_inactive_out);
                spinnerAccountConfigurationStatus.setAdapter(new StatusAdapter(fragmentActivity, android.R.layout.simple_spinner_item, statusInactive));
                spinnerAccountConfigurationStatus.setSelection(1);
                break;

        }

        initCheckBoxesConfigSummary(accountConfiguration);

    }

    /**
     * A null configuration means no account: every box is unchecked and disabled, the alias is
     * emptied, and the PIN and plastic-view rows are hidden.
     */
    public void initCheckBoxesConfigSummary(AccountConfiguration accountConfiguration) {
        boolean bOpen = accountConfiguration != null;

        checkBoxAccountConfigurationMasterAccount.setEnabled(bOpen);
        checkBoxAccountConfigurationPOS.setEnabled(bOpen);
        checkBoxAccountConfigurationATM.setEnabled(bOpen);
        checkBoxAccountConfigurationMOTO.setEnabled(bOpen);
        checkBoxAccountConfigurationECommerce.setEnabled(bOpen);
        checkBoxAccountConfigurationRecurringCharge.setEnabled(bOpen);
        txtAccountConfigurationAlias.setText(bOpen ? accountConfiguration.getAlias() : "");

        if (bOpen) {

            // After enabling all boxes above, the master-account box is disabled again when the
            // account is already master, so the flag can be set here but not cleared.
            checkBoxAccountConfigurationMasterAccount.setEnabled(!accountConfiguration.isMasterAccount());
            checkBoxAccountConfigurationMasterAccount.setChecked(accountConfiguration.isMasterAccount());
            checkBoxAccountConfigurationPOS.setChecked(accountConfiguration.isPos());
            checkBoxAccountConfigurationATM.setChecked(accountConfiguration.isAtm());
            checkBoxAccountConfigurationMOTO.setChecked(accountConfiguration.isMoto());
            checkBoxAccountConfigurationECommerce.setChecked(accountConfiguration.iseCommerce());
            checkBoxAccountConfigurationRecurringCharge.setChecked(accountConfiguration.isRecurringCharge());

            openField(fieldAccountConfigurationAssignPIN);
            openField(fieldAccountConfigurationViewPlastic);
        } else {

            checkBoxAccountConfigurationMasterAccount.setEnabled(false);
            checkBoxAccountConfigurationMasterAccount.setChecked(false);
            checkBoxAccountConfigurationPOS.setChecked(false);
            checkBoxAccountConfigurationATM.setChecked(false);
            checkBoxAccountConfigurationMOTO.setChecked(false);
            checkBoxAccountConfigurationECommerce.setChecked(false);
            checkBoxAccountConfigurationRecurringCharge.setChecked(false);

            closeField(fieldAccountConfigurationAssignPIN);
            closeField(fieldAccountConfigurationViewPlastic);
        }

        // Request plastic is offered only when a configuration is present and its card state is
        // below 500, for example 499 shows the row and 500 hides it.
        if (bOpen && accountConfiguration.getCardState() < 500) {
            openField(fieldAccountConfigurationRequestPlastic);
        } else {
            closeField(fieldAccountConfigurationRequestPlastic);
        }
    }

    private void setCheckBox(CheckBox checkBox) {
        // Disabled boxes are left alone, so tapping a row or label cannot change a box the form
        // has locked.
        if (checkBox.isEnabled()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    private boolean validate(long idAccount) {
        // A new list for each attempt keeps errors from an earlier Accept out of this result. The
        // value showError returns decides whether the update is sent.
        errorList = new ArrayList<>();

        validateAccount(idAccount);

        return showError();

    }
}
