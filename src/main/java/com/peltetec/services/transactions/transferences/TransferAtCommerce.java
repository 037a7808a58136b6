/*
 * Runs a four-panel remittance wizard: sender, recipient, recipient account and transfer, with
 * only one panel open at a time through showStep. The Next button hands the current panel to a
 * per-step method that validates the form and starts a server call. The step moves forward only
 * when a public callback later in the class runs, so the wizard's order is set by those callbacks
 * rather than by onClick. The fields sender, recipient and recipientAccount hold what the server
 * saved and feed every later step and the final SendRemittance. Lists often arrive after the data
 * they should show, so each list callback reselects the stored value through selectItem. The inner
 * PersonForm serves both person steps with one set of read, fill and validate code.
 */
package com.peltetec.services.transactions.transferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.request.SendRemittance;
import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.CLXAPI.response.BankAddress;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.CatalogItem;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.RecipientAccountInfo;
import com.peltetec.CLXAPI.response.RecipientAddress;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.CLXAPI.response.SenderAddress;
import com.peltetec.CLXAPI.response.SenderInfo;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerAddRecipientAccount;
import com.peltetec.services.methods.ControllerAddRecipientAddress;
import com.peltetec.services.methods.ControllerAddSender;
import com.peltetec.services.methods.ControllerAddSenderAddress;
import com.peltetec.services.methods.ControllerBankAddress;
import com.peltetec.services.methods.ControllerBanksListCountry;
import com.peltetec.services.methods.ControllerCardActives;
import com.peltetec.services.methods.ControllerCountries;
import com.peltetec.services.methods.ControllerListDocumentType;
import com.peltetec.services.methods.ControllerListRecipient;
import com.peltetec.services.methods.ControllerListRecipientAccount;
import com.peltetec.services.methods.ControllerListSender;
import com.peltetec.services.methods.ControllerListStates;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.methods.ControllerRecipientAddress;
import com.peltetec.services.methods.ControllerRecipientInfo;
import com.peltetec.services.methods.ControllerRecipientRegister;
import com.peltetec.services.methods.ControllerSendRemittance;
import com.peltetec.services.methods.ControllerSenderAddress;
import com.peltetec.services.methods.ControllerSenderInfo;
import com.peltetec.services.methods.ControllerUpdateRecipient;
import com.peltetec.services.methods.ControllerUpdateSender;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.AccountTypeAdapter;
import com.peltetec.utilities.adapter.BankAdapter;
import com.peltetec.utilities.adapter.CardActivesAdapter;
import com.peltetec.utilities.adapter.CatalogItemAdapter;
import com.peltetec.utilities.adapter.CountryCodeAdapter;
import com.peltetec.utilities.adapter.CountryRemittanceAdapter;
import com.peltetec.utilities.adapter.ListRecipientAccountsAdapter;
import com.peltetec.utilities.adapter.ListRecipientAdapter;
import com.peltetec.utilities.adapter.ListSenderAdapter;
import com.peltetec.utilities.adapter.StateRemittanceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends a remittance to be paid at the payer (commerce) chosen in CommerceSearch, in four steps:
 * the sender, the recipient, the recipient's account and the transfer itself. A step moves on only
 * when the server has saved it: the sender (added or updated, then its address) leads to
 * initTransferAtCommerceRecipient, the recipient the same way to
 * initTransferAtCommerceAccountTransfer, and the chosen or added account to
 * initTransferAtCommerceTransfer.
 * <p>
 * Arguments: ints "PayerId", "PayerAddressId", "PaymentTypeId"; from a previous remittance also
 * "sender" and "recipient" (JSON strings), the recipient account "accountId" and "Concept".
 */
public class TransferAtCommerce extends BaseFragment {

    /**
     * These values are also positions in fieldSteps, so their order must match the array built in
     * onActivityCreated; showStep opens the panel with the same index and closes the others.
     */
    private static final int STEP_SENDER = 0;
    private static final int STEP_RECIPIENT = 1;
    private static final int STEP_ACCOUNT = 2;
    private static final int STEP_TRANSFER = 3;

    /**
     * Filled from the arguments and passed unchanged into SendRemittance; when there are no
     * arguments they stay 0.
     */
    private int payerId, payerAddressId, paymentTypeId;
    /**
     * Stays null when there is no "Concept" argument; it only fills the concept field at start and
     * is not read again.
     */
    private String concept;
    /**
     * Account of a previous remittance; used once, when the same recipient reaches the account
     * step.
     */
    private RecipientAccount previousAccount;

    /**
     * Set from the "sender" argument at start, then replaced in initSender by the sender the
     * server returned. send reads its id and the transfer summary shows its name, so it must be
     * set before the transfer step.
     */
    private Sender sender;
    /**
     * Set from the "recipient" argument or by initRecipient. The account step lists and adds
     * accounts under its id, and the previous-account shortcut compares against that id, so it
     * must be set before the account step opens.
     */
    private Recipient recipient;
    /**
     * Written only by initTransferAtCommerceTransfer, the only method that opens the transfer
     * step, so send always finds the account shown in the summary.
     */
    private RecipientAccount recipientAccount;
    /**
     * Built fresh by nextSender and held until initSender can post it under the sender's saved id;
     * pressing Next again replaces it.
     */
    private SenderAddress senderAddress;
    /**
     * Built by nextRecipient and held until initRecipient posts it under the recipient's saved id.
     */
    private RecipientAddress recipientAddress;
    /**
     * Details of the existing account shown in the account form; spinners filled later select
     * from it.
     */
    private RecipientAccountInfo accountInfo;

    /**
     * Index of the open panel, written only by showStep; onClick reads it to choose what Next and
     * Back do.
     */
    private int step;
    /**
     * One container per step, indexed by the STEP constants.
     */
    private LinearLayout[] fieldSteps;
    /**
     * Two instances of the same form class, so the sender and recipient steps share reading,
     * filling, clearing and validation.
     */
    private PersonForm senderForm, recipientForm;

    private Spinner spinnerTransferAtCommerceSenders, spinnerTransferAtCommerceRecipients,
            spinnerTransferAtCommerceAccounts, spinnerTransferAtCommerceAccountCountry,
            spinnerTransferAtCommerceAccountInstitution, spinnerTransferAtCommerceAccountState,
            spinnerTransferAtCommerceAccountType, spinnerTransferAtCommerceOriginAccount;
    /**
     * Read only when a new sender or recipient is added or registered; updating a person ignores
     * them.
     */
    private CheckBox checkBoxTransferAtCommerceSenderSave, checkBoxTransferAtCommerceRecipientSave;
    private LinearLayout fieldTransferAtCommerceNewAccount;
    private EditText txtTransferAtCommerceAccountNickname, txtTransferAtCommerceAccountNumber,
            txtTransferAtCommerceAccountSwiftCode, txtTransferAtCommerceAccountIBAN,
            txtTransferAtCommerceAccountRoutingNumber, txtTransferAtCommerceAccountCity,
            txtTransferAtCommerceAccountStreet, txtTransferAtCommerceAccountNumStreet,
            txtTransferAtCommerceAccountNumApt, txtTransferAtCommerceAccountZipCode,
            txtTransferAtCommerceAmount, txtTransferAtCommerceConcept;
    /**
     * Groups the account form's text fields so they can all be upper-cased at creation and emptied
     * at once when the "select" row is picked.
     */
    private EditText[] accountTexts;
    private TextView lblTransferAtCommerceAccountNumber, txtTransferAtCommerceSummarySender,
            txtTransferAtCommerceSummaryRecipient, txtTransferAtCommerceSummaryAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the container places it.
        return inflater.inflate(R.layout.fragment_transfer_at_commerce, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments the fragment starts blank: payer ids stay 0 and no sender, recipient
        // or previous account is preset.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key.
            payerId = arguments.getInt("PayerId");
            payerAddressId = arguments.getInt("PayerAddressId");
            paymentTypeId = arguments.getInt("PaymentTypeId");
            concept = arguments.getString("Concept");
            try {
                // A missing key yields null, so the JSON is parsed only when the argument exists.
                if (arguments.getString("sender") != null)
                    sender = new Sender(new JSONObject(arguments.getString("sender")));
                if (arguments.getString("recipient") != null) {
                    recipient = new Recipient(new JSONObject(arguments.getString("recipient")));
                    // An account id is used only together with a recipient, and only when it is
                    // above 0.
                    if (arguments.getInt("accountId") > 0) {
                        previousAccount = new RecipientAccount();
                        // The recipient's id is copied so initTransferAtCommerceAccountTransfer
                        // can check that the recipient reaching the account step is still this
                        // one.
                        previousAccount.setRecipientId(recipient.getRecipientId());
                        previousAccount.setRecipientAccountId(arguments.getInt("accountId"));
                    }
                }
            } catch (Exception e) {
                // All parsing shares one try block, so a bad "sender" string also leaves the
                // recipient and previous account unset; the wizard then starts as if none were
                // given.
                ControllerLog.sendMessage(e);
            }
        }

        // Built in STEP order so that fieldSteps[step] is the panel of that step.
        fieldSteps = new LinearLayout[]{
                createField(R.id.fieldTransferAtCommerceSender),
                createField(R.id.fieldTransferAtCommerceRecipient),
                createField(R.id.fieldTransferAtCommerceAccount),
                createField(R.id.fieldTransferAtCommerceTransfer)};

        // Sender step
        spinnerTransferAtCommerceSenders = createSpinner(R.id.spinnerTransferAtCommerceSenders);
        // The form looks up its views in its constructor, so it is built here, after onCreateView
        // has inflated the layout.
        senderForm = new PersonForm(R.id.txtTransferAtCommerceSenderName, R.id.txtTransferAtCommerceSenderMiddleName,
                R.id.txtTransferAtCommerceSenderLastName, R.id.txtTransferAtCommerceSenderSecondLastName,
                R.id.txtTransferAtCommerceSenderEmail, R.id.txtTransferAtCommerceSenderCellPhone,
                R.id.txtTransferAtCommerceSenderDocumentNumber, R.id.txtTransferAtCommerceSenderCity,
                R.id.txtTransferAtCommerceSenderStreet, R.id.txtTransferAtCommerceSenderNumStreet,
                R.id.txtTransferAtCommerceSenderNumApt, R.id.txtTransferAtCommerceSenderSuburb,
                R.id.txtTransferAtCommerceSenderZipCode,
                R.id.spinnerTransferAtCommerceSenderCountryCode, R.id.spinnerTransferAtCommerceSenderDocumentType,
                R.id.spinnerTransferAtCommerceSenderCountry, R.id.spinnerTransferAtCommerceSenderState);
        // Its state goes only to the add-sender call in nextSender.
        checkBoxTransferAtCommerceSenderSave = createCheckBox(R.id.checkBoxTransferAtCommerceSenderSave);

        // Recipient step
        spinnerTransferAtCommerceRecipients = createSpinner(R.id.spinnerTransferAtCommerceRecipients);
        recipientForm = new PersonForm(R.id.txtTransferAtCommerceRecipientName, R.id.txtTransferAtCommerceRecipientMiddleName,
                R.id.txtTransferAtCommerceRecipientLastName, R.id.txtTransferAtCommerceRecipientSecondLastName,
                R.id.txtTransferAtCommerceRecipientEmail, R.id.txtTransferAtCommerceRecipientCellPhone,
                R.id.txtTransferAtCommerceRecipientDocumentNumber, R.id.txtTransferAtCommerceRecipientCity,
                R.id.txtTransferAtCommerceRecipientStreet, R.id.txtTransferAtCommerceRecipientNumStreet,
                R.id.txtTransferAtCommerceRecipientNumApt, R.id.txtTransferAtCommerceRecipientSuburb,
                R.id.txtTransferAtCommerceRecipientZipCode,
                R.id.spinnerTransferAtCommerceRecipientCountryCode, R.id.spinnerTransferAtCommerceRecipientDocumentType,
                R.id.spinnerTransferAtCommerceRecipientCountry, R.id.spinnerTransferAtCommerceRecipientState);
        // Its state goes only to the register-recipient call in nextRecipient.
        checkBoxTransferAtCommerceRecipientSave = createCheckBox(R.id.checkBoxTransferAtCommerceRecipientSave);

        // Account step
        spinnerTransferAtCommerceAccounts = createSpinner(R.id.spinnerTransferAtCommerceAccounts);
        // This container is locked or unlocked as a whole by setFieldEnabled when an existing or
        // new account is chosen.
        fieldTransferAtCommerceNewAccount = createField(R.id.fieldTransferAtCommerceNewAccount);
        spinnerTransferAtCommerceAccountCountry = createSpinner(R.id.spinnerTransferAtCommerceAccountCountry);
        spinnerTransferAtCommerceAccountInstitution = createSpinner(R.id.spinnerTransferAtCommerceAccountInstitution);
        spinnerTransferAtCommerceAccountState = createSpinner(R.id.spinnerTransferAtCommerceAccountState);
        spinnerTransferAtCommerceAccountType = createSpinner(R.id.spinnerTransferAtCommerceAccountType);
        // Its text is set by the chosen bank and later passed to validateInstitution, so the
        // number check follows the bank picked.
        lblTransferAtCommerceAccountNumber = createText(R.id.lblTransferAtCommerceAccountNumber);
        txtTransferAtCommerceAccountNickname = createEditText(R.id.txtTransferAtCommerceAccountNickname);
        txtTransferAtCommerceAccountNumber = createEditText(R.id.txtTransferAtCommerceAccountNumber);
        txtTransferAtCommerceAccountSwiftCode = createEditText(R.id.txtTransferAtCommerceAccountSwiftCode);
        txtTransferAtCommerceAccountIBAN = createEditText(R.id.txtTransferAtCommerceAccountIBAN);
        txtTransferAtCommerceAccountRoutingNumber = createEditText(R.id.txtTransferAtCommerceAccountRoutingNumber);
        txtTransferAtCommerceAccountCity = createEditText(R.id.txtTransferAtCommerceAccountCity);
        txtTransferAtCommerceAccountStreet = createEditText(R.id.txtTransferAtCommerceAccountStreet);
        txtTransferAtCommerceAccountNumStreet = createEditText(R.id.txtTransferAtCommerceAccountNumStreet);
        txtTransferAtCommerceAccountNumApt = createEditText(R.id.txtTransferAtCommerceAccountNumApt);
        txtTransferAtCommerceAccountZipCode = createEditText(R.id.txtTransferAtCommerceAccountZipCode);
        // Amount and concept are left out, so choosing "select" in the account list never empties
        // the transfer fields.
        accountTexts = new EditText[]{txtTransferAtCommerceAccountNickname, txtTransferAtCommerceAccountNumber,
                txtTransferAtCommerceAccountSwiftCode, txtTransferAtCommerceAccountIBAN,
                txtTransferAtCommerceAccountRoutingNumber, txtTransferAtCommerceAccountCity,
                txtTransferAtCommerceAccountStreet, txtTransferAtCommerceAccountNumStreet,
                txtTransferAtCommerceAccountNumApt, txtTransferAtCommerceAccountZipCode};
        for (EditText editText : accountTexts)
            applyUpperCase(editText);
        // Filled at once from resources, not from the server, so the account type spinner always
        // has rows when initBankAddress selects one.
        fillAccountType();

        // Transfer step
        spinnerTransferAtCommerceOriginAccount = createSpinner(R.id.spinnerTransferAtCommerceOriginAccount);
        txtTransferAtCommerceSummarySender = createText(R.id.txtTransferAtCommerceSummarySender);
        txtTransferAtCommerceSummaryRecipient = createText(R.id.txtTransferAtCommerceSummaryRecipient);
        txtTransferAtCommerceSummaryAccount = createText(R.id.txtTransferAtCommerceSummaryAccount);
        txtTransferAtCommerceAmount = createEditText(R.id.txtTransferAtCommerceAmount);
        txtTransferAtCommerceConcept = createEditText(R.id.txtTransferAtCommerceConcept);
        // The amount field uses the money format and is read back through getEditTextMoney in
        // send.
        setEditTextMoney(txtTransferAtCommerceAmount);
        applyUpperCase(txtTransferAtCommerceConcept);
        // A concept from a previous remittance is only prefilled; the user can change it before
        // sending.
        if (concept != null)
            txtTransferAtCommerceConcept.setText(concept);

        // Both buttons are handled in onClick, which tells them apart by view id.
        addButton(R.id.btnTransferAtCommerceNext);
        addButton(R.id.btnTransferAtCommerceBack);

        // Opens the sender panel first; the recipient, account and origin lists are requested only
        // when their steps are first reached.
        showStep(STEP_SENDER);
        new ControllerListSender(this).execute();
        // The string tells the shared controllers which step's lists to fill; the same calls are
        // made later with "RECIPIENT" and "RECIPIENTACCOUNT".
        new ControllerCountries(this).execute("SENDER");
        new ControllerListDocumentType(this).execute("SENDER");

        setTitle(R.string.str_transfer_to_commerce);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then reacts only to the two wizard
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTransferAtCommerceNext:
                // None of these branches changes step directly: each validates and starts a server
                // call, and only the callback that answers it opens the next panel.
                switch (step) {
                    case STEP_SENDER:
                        nextSender();
                        break;
                    case STEP_RECIPIENT:
                        nextRecipient();
                        break;
                    case STEP_ACCOUNT:
                        nextAccount();
                        break;
                    case STEP_TRANSFER:
                        // On the last step Next sends the remittance itself.
                        send();
                        break;
                }
                break;
            case R.id.btnTransferAtCommerceBack:
                // The account step is skipped for the account of a previous remittance, so it is
                // loaded on the way back.
                if (step == STEP_SENDER)
                    backFragment();
                else if (step == STEP_TRANSFER)
                    showAccountStep();
                else
                    showStep(step - 1);
                // Going back only switches panels; typed data and loaded lists stay, and nothing
                // saved on the server is undone.
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner reports its first row once an adapter is set, so these branches also run as
        // lists load, with the "select" row at position 0.
        switch (parent.getId()) {
            // A saved sender or recipient (id above 0) is loaded into the form; the "select" row
            // empties the form for a new one.
            case R.id.spinnerTransferAtCommerceSenders:
                // The rows of this spinner are Sender objects; id 0 or below marks the "select"
                // row.
                int senderId = ((Sender) spinnerTransferAtCommerceSenders.getSelectedItem()).getSenderId();
                if (senderId > 0) {
                    // Info and address are fetched separately and fill the form through
                    // initSenderInfo and initSenderAddress, in whatever order they return.
                    new ControllerSenderInfo(this, senderId).execute();
                    new ControllerSenderAddress(this, senderId).execute();
                } else
                    senderForm.clear();
                break;
            case R.id.spinnerTransferAtCommerceRecipients:
                int recipientId = ((Recipient) spinnerTransferAtCommerceRecipients.getSelectedItem()).getRecipientId();
                if (recipientId > 0) {
                    new ControllerRecipientInfo(this, recipientId).execute();
                    new ControllerRecipientAddress(this, recipientId).execute();
                } else
                    recipientForm.clear();
                break;
            case R.id.spinnerTransferAtCommerceSenderCountry:
                // Each country change reloads that form's states; initStates then reselects the
                // stored state if the form holds a saved address.
                new ControllerListStates(this, ((Country) parent.getSelectedItem()).getCountryId()).execute("SENDER");
                break;
            case R.id.spinnerTransferAtCommerceRecipientCountry:
                new ControllerListStates(this, ((Country) parent.getSelectedItem()).getCountryId()).execute("RECIPIENT");
                break;
            case R.id.spinnerTransferAtCommerceAccountCountry:
                // Id 0 is the "select" row, for which no states or banks are fetched and the old
                // lists stay.
                int countryId = ((Country) parent.getSelectedItem()).getCountryId();
                if (countryId > 0) {
                    new ControllerListStates(this, countryId).execute("RECIPIENTACCOUNT");
                    new ControllerBanksListCountry(this, countryId).execute();
                }
                break;
            case R.id.spinnerTransferAtCommerceAccountInstitution:
                // The label decides which account number rule validateInstitution applies, as in
                // AddRecipientAccount.
                Bank bank = (Bank) parent.getSelectedItem();
                // A bank without its own label falls back to the CLABE string, so the label is
                // never blank.
                if (bank.getLabel().equals(""))
                    lblTransferAtCommerceAccountNumber.setText(R.string.str_CLABE);
                else
                    lblTransferAtCommerceAccountNumber.setText(bank.getLabel());
                break;
            // An existing account is shown in the account form, which is then locked; the
            // "select" row opens the form for a new account.
            case R.id.spinnerTransferAtCommerceAccounts:
                // Rows are RecipientAccount objects; id 0 or below is the "select" row.
                RecipientAccount account = (RecipientAccount) parent.getSelectedItem();
                if (account.getRecipientAccountId() > 0) {
                    // The form is locked before the details arrive, so an existing account is
                    // shown but cannot be edited.
                    setFieldEnabled(fieldTransferAtCommerceNewAccount, false);
                    // The details come back through initBankAddress.
                    new ControllerBankAddress(this, account.getRecipientId(), account.getRecipientAccountId()).execute();
                } else {
                    // Clearing accountInfo stops lists that load later from reselecting the values
                    // of the account shown before.
                    accountInfo = null;
                    for (EditText editText : accountTexts)
                        editText.setText("");
                    setFieldEnabled(fieldTransferAtCommerceNewAccount, true);
                }
                break;
        }
    }

    private void showStep(int step) {
        // Stored first, so a click handled after this call already sees the new step.
        this.step = step;
        // Every panel but the chosen one is closed, so only one step is ever open.
        for (int i = 0; i < fieldSteps.length; i++) {
            if (i == step)
                openField(fieldSteps[i]);
            else
                closeField(fieldSteps[i]);
        }
    }

    private void showAccountStep() {
        showStep(STEP_ACCOUNT);
        // The recipient's accounts are fetched on every visit, so an account added earlier
        // appears; the country list is fetched only once.
        new ControllerListRecipientAccount(this, recipient.getRecipientId()).execute();
        if (spinnerTransferAtCommerceAccountCountry.getAdapter() == null)
            new ControllerCountries(this).execute("RECIPIENTACCOUNT");
    }

    /**
     * A saved sender is updated, a new one is added; either way initSender then saves the
     * address.
     */
    private void nextSender() {
        // A selected id above 0 means a saved sender to update, otherwise a new one.
        Sender selected = (Sender) spinnerTransferAtCommerceSenders.getSelectedItem();
        SenderInfo senderInfo = new SenderInfo();
        // A fresh address object each time, so a failed or repeated attempt never sends stale
        // data.
        senderAddress = new SenderAddress();
        // read also stores both objects inside the form, which valid then checks.
        senderForm.read(senderInfo, senderAddress);
        // true makes the document type and number required for the sender.
        if (senderForm.valid(true)) {
            if (selected.getSenderId() > 0)
                new ControllerUpdateSender(this, selected, senderInfo).execute();
            else
                new ControllerAddSender(this, senderInfo, checkBoxTransferAtCommerceSenderSave.isChecked()).execute();
        }
    }

    private void nextRecipient() {
        // As for the sender, an id above 0 means update and anything else means register.
        Recipient selected = (Recipient) spinnerTransferAtCommerceRecipients.getSelectedItem();
        RecipientInfo recipientInfo = new RecipientInfo();
        recipientAddress = new RecipientAddress();
        recipientForm.read(recipientInfo, recipientAddress);
        // false skips the document checks for the recipient.
        if (recipientForm.valid(false)) {
            if (selected.getRecipientId() > 0)
                new ControllerUpdateRecipient(this, selected, recipientInfo).execute();
            else
                new ControllerRecipientRegister(this, recipientInfo, checkBoxTransferAtCommerceRecipientSave.isChecked()).execute();
        }
    }

    private void nextAccount() {
        RecipientAccount selected = (RecipientAccount) spinnerTransferAtCommerceAccounts.getSelectedItem();
        // An existing account goes straight to the transfer step with no validation and no server
        // call.
        if (selected.getRecipientAccountId() > 0) {
            initTransferAtCommerceTransfer(selected);
            return;
        }
        // States and banks are loaded only once a country is chosen, so there is nothing to read
        // before that.
        int countryId = ((Country) spinnerTransferAtCommerceAccountCountry.getSelectedItem()).getCountryId();
        // Example: with the "select" country row (id 0) chosen, the error shows and nothing else
        // is read.
        if (countryId < 1) {
            showError(R.string.str_country_null);
            return;
        }
        // The bank, state and account type come from the selected rows of their spinners, so those
        // lists must hold rows by now.
        RecipientAccountInfo newAccount = new RecipientAccountInfo(
                txtTransferAtCommerceAccountNickname.getText().toString(),
                ((Bank) spinnerTransferAtCommerceAccountInstitution.getSelectedItem()).getBankId(),
                txtTransferAtCommerceAccountNumber.getText().toString(),
                txtTransferAtCommerceAccountSwiftCode.getText().toString(),
                txtTransferAtCommerceAccountIBAN.getText().toString(),
                txtTransferAtCommerceAccountRoutingNumber.getText().toString(),
                new BankAddress(countryId,
                        ((State) spinnerTransferAtCommerceAccountState.getSelectedItem()).getStateId(),
                        txtTransferAtCommerceAccountZipCode.getText().toString(),
                        txtTransferAtCommerceAccountStreet.getText().toString(),
                        txtTransferAtCommerceAccountNumStreet.getText().toString(),
                        txtTransferAtCommerceAccountNumApt.getText().toString(),
                        "",
                        txtTransferAtCommerceAccountCity.getText().toString(),
                        ((AccountType) spinnerTransferAtCommerceAccountType.getSelectedItem()).getId()));

        // A new list drops errors left from an earlier attempt, so only this form's problems are
        // shown.
        errorList = new ArrayList<>();
        validateNickname(newAccount.getNickname());
        validateInstitution(newAccount.getBankId(), countryId, newAccount.getAccountNum(),
                lblTransferAtCommerceAccountNumber.getText().toString(), newAccount.getSwiftCode(), newAccount.getIBAN(),
                newAccount.getRoutingNumber());
        // showError displays the collected messages, and its result gates the server call; the
        // added account is expected to reach the transfer step through
        // initTransferAtCommerceTransfer.
        if (showError())
            new ControllerAddRecipientAccount(this, recipient.getRecipientId(), newAccount).execute();
    }

    /**
     * The currency is the one of the chosen origin account.
     */
    private void send() {
        // The origin spinner holds Card rows loaded by initAccounts.
        Card origin = (Card) spinnerTransferAtCommerceOriginAccount.getSelectedItem();
        // An origin list that has not loaded has no selected item; it counts as no account chosen.
        SendRemittance sendRemittance = new SendRemittance(origin == null ? 0 : origin.getAccountId(),
                getEditTextMoney(txtTransferAtCommerceAmount),
                origin == null ? "" : origin.getCurrency(),
                payerAddressId,
                payerId,
                paymentTypeId,
                recipientAccount.getRecipientAccountId(),
                recipient.getRecipientId(),
                sender.getSenderId(),
                txtTransferAtCommerceConcept.getText().toString());

        // Reset so only the origin and amount checks below decide whether the remittance is sent.
        errorList = new ArrayList<>();
        validateOriginAccountTransfer(sendRemittance.getAccountId());
        validateAmount(sendRemittance.getAmount());
        // The remittance is sent only when both checks pass; a second Next press starts another
        // send.
        if (showError())
            new ControllerSendRemittance(this, sendRemittance).execute();
    }

    /**
     * Each account type's id is its index in R.array.AccountTypes, as in AddRecipientAccount.
     */
    private void fillAccountType() {
        // Example: an array of three names gives rows with ids 0, 1 and 2, which
        // bankAddress.getAccountType() must match in initBankAddress.
        List<AccountType> accountTypes = new ArrayList<>();
        String[] types = resources.getStringArray(R.array.AccountTypes);
        for (int i = 0; i < types.length; i++)
            accountTypes.add(new AccountType(i, types[i]));
        spinnerTransferAtCommerceAccountType.setAdapter(new AccountTypeAdapter(fragmentActivity, android.R.layout.simple_spinner_item, accountTypes));
    }

    /*
     * Sender step callbacks
     */

    public void initSpinnerListSenders(List<Sender> senders) {
        // The list replaces any earlier one and its first row is selected, which fires
        // onItemSelected.
        spinnerTransferAtCommerceSenders.setAdapter(new ListSenderAdapter(fragmentActivity, android.R.layout.simple_spinner_item, senders));
        // The sender from the arguments is picked when it is in the list; selecting it loads its
        // data into the form.
        if (sender != null)
            selectItem(spinnerTransferAtCommerceSenders, sender.getSenderId());
    }

    public void initSenderInfo(SenderInfo senderInfo) {
        // Fills the form and stores the info so spinners filled later can select its country code
        // and document type.
        senderForm.setInfo(senderInfo);
    }

    public void initSenderAddress(SenderAddress senderAddress) {
        // Fills the address and stores it so the country and state lists can reselect it when they
        // arrive.
        senderForm.setAddress(senderAddress);
    }

    public void initSpinnerSenderCountryCode(CountryCodeAdapter adapter) {
        senderForm.initCountryCodes(adapter);
    }

    public void initSpinnerSenderCountries(CountryRemittanceAdapter adapter) {
        senderForm.initCountries(adapter);
    }

    public void initSpinnerSenderStates(StateRemittanceAdapter adapter) {
        senderForm.initStates(adapter);
    }

    public void initSpinnerSenderDocumentType(List<CatalogItem> items) {
        senderForm.initDocumentTypes(items);
    }

    /**
     * The sender is saved (added or updated); its address is saved next.
     */
    public void initSender(Sender sender) {
        // The server's sender replaces the one from the arguments, so send uses the saved id.
        this.sender = sender;
        // The address held since nextSender is posted now, because it needs the id the server just
        // gave.
        new ControllerAddSenderAddress(this, sender.getSenderId(), senderAddress).execute();
    }

    public void initTransferAtCommerceRecipient() {
        // Showing the recipient panel here, and not in nextSender, means a failed sender call
        // leaves the user on the sender step.
        showStep(STEP_RECIPIENT);
        // The recipient lists are loaded on the first visit only, so going back and forth keeps
        // what was typed.
        if (spinnerTransferAtCommerceRecipients.getAdapter() == null) {
            // An adapter on the recipients spinner marks that these lists were requested before.
            new ControllerListRecipient(this).execute();
            new ControllerCountries(this).execute("RECIPIENT");
            new ControllerListDocumentType(this).execute("RECIPIENT");
        }
    }

    /*
     * Recipient step callbacks
     */

    public void initSpinnerListRecipients(ListRecipientAdapter adapter) {
        // Setting the adapter selects its first row; the recipient from the arguments is picked
        // when present.
        spinnerTransferAtCommerceRecipients.setAdapter(adapter);
        if (recipient != null)
            selectItem(spinnerTransferAtCommerceRecipients, recipient.getRecipientId());
    }

    public void initRecipientInfo(RecipientInfo recipientInfo) {
        // The info is kept in the form for lists that load later.
        recipientForm.setInfo(recipientInfo);
    }

    public void initRecipientAddress(RecipientAddress recipientAddress) {
        // The address is kept in the form for the country and state lists.
        recipientForm.setAddress(recipientAddress);
    }

    public void initSpinnerRecipientCountryCode(CountryCodeAdapter adapter) {
        recipientForm.initCountryCodes(adapter);
    }

    public void initSpinnerRecipientCountries(CountryRemittanceAdapter adapter) {
        recipientForm.initCountries(adapter);
    }

    public void initSpinnerRecipientStates(StateRemittanceAdapter adapter) {
        recipientForm.initStates(adapter);
    }

    public void initSpinnerRecipientDocumentType(List<CatalogItem> items) {
        recipientForm.initDocumentTypes(items);
    }

    /**
     * The recipient is saved (registered or updated); its address is saved next.
     */
    public void initRecipient(Recipient recipient) {
        // The server's recipient replaces the earlier one; later steps use this id.
        this.recipient = recipient;
        // The address held since nextRecipient is posted under the new id.
        new ControllerAddRecipientAddress(this, recipient.getRecipientId(), recipientAddress).execute();
    }

    /**
     * For the recipient of a previous remittance its account is looked up once and, through
     * setRecipientAccount, taken straight to the transfer step; otherwise the account step shows.
     */
    public void initTransferAtCommerceAccountTransfer() {
        // Example: with recipient 42 from the arguments and 42 saved, the account step is skipped;
        // if 17 is saved, the account step shows and previousAccount is kept for a later pass with
        // 42.
        if (previousAccount != null && previousAccount.getRecipientId() == recipient.getRecipientId()) {
            new ControllerListRecipientAccount(this, previousAccount).execute();
            // Cleared so the shortcut runs only once; a later visit to this step shows the account
            // panel.
            previousAccount = null;
        } else
            showAccountStep();
    }

    /*
     * Account step callbacks
     */

    public void setRecipientAccount(RecipientAccount recipientAccount) {
        // The previous remittance's account goes straight to the transfer step.
        initTransferAtCommerceTransfer(recipientAccount);
    }

    public void initSpinnerListRecipientAccounts(ListRecipientAccountsAdapter adapter) {
        // Setting the adapter selects the first row, and onItemSelected then locks or unlocks the
        // account form.
        spinnerTransferAtCommerceAccounts.setAdapter(adapter);
    }

    public void initSpinnerRecipientAccountCountries(CountryRemittanceAdapter adapter) {
        // When an existing account is shown, its country is picked, which in turn loads its states
        // and banks.
        spinnerTransferAtCommerceAccountCountry.setAdapter(adapter);
        if (accountInfo != null)
            selectItem(spinnerTransferAtCommerceAccountCountry, accountInfo.getBankAddress().getCountryId());
    }

    public void initSpinnerAccountStates(StateRemittanceAdapter adapter) {
        // Reselects the shown account's state once the state list arrives.
        spinnerTransferAtCommerceAccountState.setAdapter(adapter);
        if (accountInfo != null)
            selectItem(spinnerTransferAtCommerceAccountState, accountInfo.getBankAddress().getStateId());
    }

    public void initSpinnerInstitution(BankAdapter adapter) {
        // Reselects the shown account's bank once the bank list arrives, which also sets the
        // number label.
        spinnerTransferAtCommerceAccountInstitution.setAdapter(adapter);
        if (accountInfo != null)
            selectItem(spinnerTransferAtCommerceAccountInstitution, accountInfo.getBankId());
    }

    /**
     * Shows the chosen existing account. Choosing its country reloads states and banks, which then
     * select the account's own.
     */
    public void initBankAddress(RecipientAccountInfo recipientAccountInfo) {
        // Stored before any selection, so lists reloaded by the country change below can still
        // pick the account's state and bank.
        accountInfo = recipientAccountInfo;
        BankAddress bankAddress = recipientAccountInfo.getBankAddress();
        txtTransferAtCommerceAccountNickname.setText(replaceNullText(recipientAccountInfo.getNickname()));
        txtTransferAtCommerceAccountNumber.setText(replaceNullText(recipientAccountInfo.getAccountNum()));
        txtTransferAtCommerceAccountSwiftCode.setText(replaceNullText(recipientAccountInfo.getSwiftCode()));
        txtTransferAtCommerceAccountIBAN.setText(replaceNullText(recipientAccountInfo.getIBAN()));
        txtTransferAtCommerceAccountRoutingNumber.setText(replaceNullText(recipientAccountInfo.getRoutingNumber()));
        txtTransferAtCommerceAccountCity.setText(replaceNullText(bankAddress.getCity()));
        txtTransferAtCommerceAccountStreet.setText(replaceNullText(bankAddress.getStreet()));
        txtTransferAtCommerceAccountNumStreet.setText(replaceNullText(bankAddress.getNumber()));
        txtTransferAtCommerceAccountNumApt.setText(replaceNullText(bankAddress.getApt()));
        txtTransferAtCommerceAccountZipCode.setText(replaceNullText(bankAddress.getZipCode()));
        // The account type list is filled at start, so this selection always finds rows.
        selectItem(spinnerTransferAtCommerceAccountType, bankAddress.getAccountType());
        // Picking the country fires onItemSelected, which reloads states and banks; the two
        // selections below act on the lists loaded now.
        selectItem(spinnerTransferAtCommerceAccountCountry, bankAddress.getCountryId());
        selectItem(spinnerTransferAtCommerceAccountState, bankAddress.getStateId());
        selectItem(spinnerTransferAtCommerceAccountInstitution, recipientAccountInfo.getBankId());
    }

    /**
     * The chosen (or just added) account; the transfer step shows who sends what to whom.
     */
    public void initTransferAtCommerceTransfer(RecipientAccount recipientAccount) {
        this.recipientAccount = recipientAccount;
        // The panel opens before the summary is filled; sender and recipient must already be set.
        showStep(STEP_TRANSFER);
        txtTransferAtCommerceSummarySender.setText(replaceNullText(sender.getSenderName()));
        txtTransferAtCommerceSummaryRecipient.setText(replaceNullText(recipient.getRecipientName()));
        // Example: nickname "HOME" and masked account "****1234" show as "HOME ****1234"; a null
        // part shows through replaceNullText.
        txtTransferAtCommerceSummaryAccount.setText(replaceNullText(recipientAccount.getNickname()) + " "
                + replaceNullText(recipientAccount.getMaskedAccount()));
        // Origin accounts are requested only on the first visit; 1 is passed to the controller as
        // is.
        if (spinnerTransferAtCommerceOriginAccount.getAdapter() == null)
            new ControllerCardActives(this, 1).execute();
    }

    /*
     * Transfer step callbacks
     */

    public void initAccounts(CardActivesAdapter adapter) {
        // The first row is selected as the origin unless the user picks another.
        spinnerTransferAtCommerceOriginAccount.setAdapter(adapter);
    }

    /**
     * Selects the row whose id matches; without an adapter or a match the selection stays.
     */
    private static void selectItem(Spinner spinner, int id) {
        // Only spinners whose rows are one of the listed types may be passed; rows of any other
        // type are cast to Recipient, and the account and origin spinners never come here.
        SpinnerAdapter adapter = spinner.getAdapter();
        // Without an adapter the loop does not run, so calls made before a list loads do nothing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Example: a State row with stateId 5 matches id 5 and is selected; Country rows match
            // on countryId, not on their code.
            int itemId = item instanceof Country ? ((Country) item).getCountryId()
                    : item instanceof State ? ((State) item).getStateId()
                    : item instanceof CatalogItem ? ((CatalogItem) item).getId()
                    : item instanceof Bank ? ((Bank) item).getBankId()
                    : item instanceof AccountType ? ((AccountType) item).getId()
                    : item instanceof Sender ? ((Sender) item).getSenderId()
                    : ((Recipient) item).getRecipientId();
            // The first matching row wins.
            if (itemId == id) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Disabling a ViewGroup does not disable its children, so the whole tree is walked to lock
     * every input.
     */
    private static void setFieldEnabled(View field, boolean enabled) {
        field.setEnabled(enabled);
        if (field instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++)
                setFieldEnabled(((ViewGroup) field).getChildAt(i), enabled);
    }

    /**
     * The sender and the recipient steps hold the same form: personal data, document and address,
     * read into a RecipientInfo and a RecipientAddress (or their Sender subclasses). info and
     * address keep what the server returned for a saved person, so spinners filled later can still
     * select it.
     */
    private class PersonForm {
        /**
         * Field views are looked up once in the constructor.
         */
        private EditText txtName, txtMiddleName, txtLastName, txtSecondLastName, txtEmail, txtCellPhone,
                txtDocumentNumber, txtCity, txtStreet, txtNumStreet, txtNumApt, txtSuburb, txtZipCode;
        /**
         * All text fields, upper-cased at creation and emptied together by clear.
         */
        private EditText[] texts;
        private Spinner spinnerCountryCode, spinnerDocumentType, spinnerCountry, spinnerState;
        /**
         * The person shown in the form, kept so lists that load later can reselect its values;
         * read replaces them with what the user typed.
         */
        private RecipientInfo info;
        private RecipientAddress address;

        PersonForm(int name, int middleName, int lastName, int secondLastName, int email, int cellPhone,
                   int documentNumber, int city, int street, int numStreet, int numApt, int suburb, int zipCode,
                   int countryCode, int documentType, int country, int state) {
            // Each view is looked up through the fragment, so the form can only be built once the
            // layout exists.
            txtName = createEditText(name);
            txtMiddleName = createEditText(middleName);
            txtLastName = createEditText(lastName);
            txtSecondLastName = createEditText(secondLastName);
            txtEmail = createEditText(email);
            txtCellPhone = createEditText(cellPhone);
            txtDocumentNumber = createEditText(documentNumber);
            txtCity = createEditText(city);
            txtStreet = createEditText(street);
            txtNumStreet = createEditText(numStreet);
            txtNumApt = createEditText(numApt);
            txtSuburb = createEditText(suburb);
            txtZipCode = createEditText(zipCode);
            spinnerCountryCode = createSpinner(countryCode);
            spinnerDocumentType = createSpinner(documentType);
            spinnerCountry = createSpinner(country);
            spinnerState = createSpinner(state);
            // Spinners are left out; clear handles them on their own.
            texts = new EditText[]{txtName, txtMiddleName, txtLastName, txtSecondLastName, txtEmail, txtCellPhone,
                    txtDocumentNumber, txtCity, txtStreet, txtNumStreet, txtNumApt, txtSuburb, txtZipCode};
            for (EditText editText : texts)
                applyUpperCase(editText);
            // The phone field gets its own format and is read back through getEditTextPhone.
            setEditTextPhone(txtCellPhone);
        }

        void setInfo(RecipientInfo info) {
            // Stored first, so initCountryCodes and initDocumentTypes can reselect it if their
            // lists arrive later.
            this.info = info;
            txtName.setText(replaceNullText(info.getName()));
            txtMiddleName.setText(replaceNullText(info.getMiddleName()));
            txtLastName.setText(replaceNullText(info.getLastName()));
            txtSecondLastName.setText(replaceNullText(info.getSecondLastName()));
            txtEmail.setText(replaceNullText(info.getEmail()));
            txtCellPhone.setText(replaceNullText(info.getCellPhone()));
            txtDocumentNumber.setText(replaceNullText(info.getDocumentNumber()));
            // Does nothing when the country code list has not loaded yet; initCountryCodes repeats
            // it then.
            selectCountryCode();
            selectItem(spinnerDocumentType, info.getDocumentTypeId());
        }

        void setAddress(RecipientAddress address) {
            // Stored so initCountries and initStates can reselect it later.
            this.address = address;
            txtCity.setText(replaceNullText(address.getCity()));
            txtStreet.setText(replaceNullText(address.getStreet()));
            txtNumStreet.setText(replaceNullText(address.getNumStreet()));
            txtNumApt.setText(replaceNullText(address.getNumApt()));
            txtSuburb.setText(replaceNullText(address.getSuburb()));
            txtZipCode.setText(replaceNullText(address.getZipCode()));
            // Selecting the country fires onItemSelected, which reloads states; initStates then
            // picks the stored state.
            selectItem(spinnerCountry, address.getCountryId());
            selectItem(spinnerState, address.getStateId());
        }

        void clear() {
            // Nulling both stops lists that load later from reselecting the person shown before.
            info = null;
            address = null;
            for (EditText editText : texts)
                editText.setText("");
            // Only loaded spinners are reset to their first row; the others start there when they
            // load.
            for (Spinner spinner : new Spinner[]{spinnerCountryCode, spinnerDocumentType, spinnerCountry, spinnerState})
                if (spinner.getAdapter() != null)
                    spinner.setSelection(0);
        }

        void initCountryCodes(CountryCodeAdapter adapter) {
            // The country codes may come after the person's data, so the code is matched again
            // here.
            spinnerCountryCode.setAdapter(adapter);
            selectCountryCode();
        }

        void initCountries(CountryRemittanceAdapter adapter) {
            spinnerCountry.setAdapter(adapter);
            if (address != null)
                selectItem(spinnerCountry, address.getCountryId());
        }

        void initStates(StateRemittanceAdapter adapter) {
            spinnerState.setAdapter(adapter);
            if (address != null)
                selectItem(spinnerState, address.getStateId());
        }

        void initDocumentTypes(List<CatalogItem> items) {
            spinnerDocumentType.setAdapter(new CatalogItemAdapter(fragmentActivity, android.R.layout.simple_spinner_item, items));
            if (info != null)
                selectItem(spinnerDocumentType, info.getDocumentTypeId());
        }

        /**
         * Country codes are matched by code, as in ClientInformation.
         */
        private void selectCountryCode() {
            SpinnerAdapter adapter = spinnerCountryCode.getAdapter();
            // The loop runs only when both the person and the list exist.
            for (int i = 0; info != null && adapter != null && i < adapter.getCount(); i++) {
                if (((Country) adapter.getItem(i)).getCountryCode().equals(info.getCountryCode())) {
                    spinnerCountryCode.setSelection(i);
                    break;
                }
            }
        }

        /**
         * The address country, state and city also go into the personal data, as AddRecipient
         * does.
         */
        void read(RecipientInfo info, RecipientAddress address) {
            // read needs the country and state lists loaded, since their selected rows supply both
            // ids.
            int countryId = ((Country) spinnerCountry.getSelectedItem()).getCountryId();
            int stateId = ((State) spinnerState.getSelectedItem()).getStateId();
            info.setName(txtName.getText().toString());
            info.setMiddleName(txtMiddleName.getText().toString());
            info.setLastName(txtLastName.getText().toString());
            info.setSecondLastName(txtSecondLastName.getText().toString());
            info.setEmail(txtEmail.getText().toString());
            // The dial code comes from the selected country code row, not from the address
            // country.
            info.setCountryCode(((Country) spinnerCountryCode.getSelectedItem()).getCountryCode());
            info.setCellPhone(getEditTextPhone(txtCellPhone));
            info.setDocumentTypeId(((CatalogItem) spinnerDocumentType.getSelectedItem()).getId());
            info.setDocumentNumber(txtDocumentNumber.getText().toString());
            info.setCountryId(countryId);
            info.setStateId(stateId);
            info.setCity(txtCity.getText().toString());
            address.setCountryId(countryId);
            address.setStateId(stateId);
            address.setCity(txtCity.getText().toString());
            address.setStreet(txtStreet.getText().toString());
            address.setNumStreet(txtNumStreet.getText().toString());
            address.setNumApt(txtNumApt.getText().toString());
            address.setSuburb(txtSuburb.getText().toString());
            address.setZipCode(txtZipCode.getText().toString());
            // Comments are always empty; the form has no field for them.
            address.setComments("");
            // The form read last is kept for validation.
            this.info = info;
            this.address = address;
        }

        /**
         * Same checks as AddRecipient; the suburb is required only for country id 1. The document
         * is required of the sender only; the recipient shows one at the payer.
         */
        boolean valid(boolean documentRequired) {
            // Reads the stored info and address, so read must run first; the list is reset so only
            // this form's errors show.
            errorList = new ArrayList<>();
            validateFirstName(info.getName());
            validateLastName(info.getLastName());
            validateCellphoneEmail(info.getCellPhone(), info.getEmail(), info.getCountryCode());
            if (documentRequired) {
                validateDocumentType(info.getDocumentTypeId());
                validateDocumentNumber(info.getDocumentNumber());
            }
            validateCountry(address.getCountryId());
            validateState(address.getStateId());
            validateCity(address.getCity());
            validateStreet(address.getStreet());
            if (address.getCountryId() == 1)
                validateSuburb(address.getSuburb());
            validateNumStreet(address.getNumStreet());
            validateZipCode(address.getZipCode());
            // Shows any collected messages; the result decides whether the caller contacts the
            // server.
            return showError();
        }
    }
}
