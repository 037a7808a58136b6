/*
 * Shows one recipient bank account and lets the user deactivate it. The account passed to the
 * constructor travels in the fragment arguments. onActivityCreated reads it, fills the fixed
 * fields at once, builds the account-type spinner and starts a ControllerBankAddress request for
 * the recipient and account ids. updateSuccess later fills the routing number, SWIFT code, IBAN,
 * account type and bank address from a RecipientAccountInfo. deleteSuccess confirms a deactivation
 * and leaves the screen. The deactivate button asks for confirmation before it starts
 * ControllerRecipientAccountDeactive with the same two ids.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.RecipientAccountInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerBankAddress;
import com.peltetec.services.methods.ControllerRecipientAccountDeactive;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.AccountTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RecipientAccountDetails extends BaseFragment{

    private RecipientAccount recipientAccount;
    /**
     * These are filled only in updateSuccess, and the address fields among them only when the bank
     * country id is not 1.
     */
    private TextView txtAccountsDetailsRoutingNumber, txtAccountsDetailsSwiftCode,
                    txtAccountsDetailsIBAN, txtAccountsDetailsState,
                    txtAccountDetailsCity, txtAccountDetailsStreet,
                    txtAccountDetailsNumStreet, txtAccountDetailsNumApt,
                    txtAccountDetailsZipCode;
    /**
     * Both ids are copied from the account in onActivityCreated and passed to the bank address
     * request and to the deactivate request.
     */
    private int recipientId, recipientAccId;
    private Spinner spinnerAccountsDetailsAccountType;
    private LinearLayout fieldAccountDetailsAddress;

    /**
     * The account is kept in the arguments, so the fragment keeps it when the system creates it
     * again through the no-argument constructor.
     */
    public RecipientAccountDetails(RecipientAccount recipientAccount){
        Bundle arguments = new Bundle();
        arguments.putSerializable("recipientAccount", recipientAccount);
        setArguments(arguments);
    }

    public RecipientAccountDetails(){
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accounts_details, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold the account under the key "recipientAccount", as the
        // one-argument constructor stores it.
        recipientAccount = (RecipientAccount) getArguments().getSerializable("recipientAccount");
        // These five values come straight from the passed account and updateSuccess does not
        // refresh them; the account number is shown in its masked form.
        createText(R.id.txtAccountsDetailsRecipient).setText(recipientAccount.getRecipientName());
        createText(R.id.txtAccountsDetailsNickname).setText(recipientAccount.getNickname());
        createText(R.id.txtAccountsDetailsCountry).setText(recipientAccount.getCountryName());
        createText(R.id.txtAccountsDetailsBank).setText(recipientAccount.getBankName());
        createText(R.id.txtAccountsDetailsAccountNumber).setText(recipientAccount.getMaskedAccount());

        txtAccountsDetailsRoutingNumber = createText(R.id.txtAccountsDetailsRoutingNumber);
        txtAccountsDetailsSwiftCode     = createText(R.id.txtAccountsDetailsSwiftCode);
        txtAccountsDetailsIBAN          = createText(R.id.txtAccountsDetailsIBAN);
        spinnerAccountsDetailsAccountType = createSpinner(R.id.spinnerAccountsDetailsAccountType);
        txtAccountsDetailsState         = createText(R.id.txtAccountsDetailsState);

        txtAccountDetailsCity           = createText(R.id.txtAccountDetailsCity);
        txtAccountDetailsStreet         = createText(R.id.txtAccountDetailsStreet);
        txtAccountDetailsNumStreet      = createText(R.id.txtAccountDetailsNumStreet);
        txtAccountDetailsNumApt         = createText(R.id.txtAccountDetailsNumApt);
        txtAccountDetailsZipCode        = createText(R.id.txtAccountDetailsZipCode);

        fieldAccountDetailsAddress       = createField(R.id.fieldAccountDetailsAddress);

        recipientId = recipientAccount.getRecipientId();
        recipientAccId = recipientAccount.getRecipientAccountId();

        addButton(R.id.btnAccountsDetailsDeactive);
        addButton(R.id.btnAccountsDetailsBack);

        // fillAccountType runs before the bank address request is started, so the spinner already
        // has its entries when updateSuccess selects one of them.
        fillAccountType();

        new ControllerBankAddress(this, recipientId, recipientAccId).execute();

    }

    /**
     * Builds one AccountType per entry of the AccountTypes string array and uses the array
     * position as its id, so a spinner position and an account type value line up. With three
     * entries the ids are 0, 1 and 2.
     */
    public void fillAccountType(){
        List<AccountType> accountTypes = new ArrayList<AccountType>();
        String[] array = resources.getStringArray(R.array.AccountTypes);
        // Inserting at index i into a list that already holds i items appends, so list order stays
        // equal to array order.
        for(int i=0; i<array.length; ++i)
            accountTypes.add(i, new AccountType(i, array[i]));

        spinnerAccountsDetailsAccountType.setAdapter(new AccountTypeAdapter(fragmentActivity, android.R.layout.simple_spinner_item, accountTypes));
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()){
            case R.id.btnAccountsDetailsDeactive:
                // Deactivation starts only when the user accepts this dialog; the cancel button
                // does nothing beyond the dialog closing.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
                builder.setTitle(resources.getString(R.string.str_warning));
                builder.setMessage(resources.getString(R.string.str_remove_account));
                builder.setPositiveButton(resources.getString(R.string.str_accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ControllerRecipientAccountDeactive(RecipientAccountDetails.this, recipientId, recipientAccId).execute();
                    }
                });
                builder.setNegativeButton   (resources.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {}
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case R.id.btnAccountsDetailsBack:
                backFragment();
                break;
        }
    }

    /**
     * It is public so code holding this fragment can report a finished deactivation. It shows the
     * removed message and then returns to the previous screen.
     */
    public void deleteSuccess(){
        showAccept(resources.getString(R.string.str_account_removed));
        backFragment();
    }

    /**
     * This relies on getAccountType being a position in the spinner's list, so a value of 2
     * selects the third AccountTypes entry. The spinner is then disabled so the type is shown
     * read-only.
     */
    public void updateSuccess(RecipientAccountInfo recipientAccountInfo){
        txtAccountsDetailsSwiftCode.setText(replaceNullText(recipientAccountInfo.getSwiftCode()));
        txtAccountsDetailsIBAN.setText(replaceNullText(recipientAccountInfo.getIBAN()));
        txtAccountsDetailsRoutingNumber.setText(replaceNullText(recipientAccountInfo.getRoutingNumber()));
        spinnerAccountsDetailsAccountType.setSelection(recipientAccountInfo.getBankAddress().getAccountType());
        spinnerAccountsDetailsAccountType.setEnabled(false);

        // Country id 1 hides the bank address block. Any other id shows the block and fills city,
        // zip code, apartment, street number, street and state.
        if(recipientAccountInfo.getBankAddress().getCountryId() == 1)
            closeField(fieldAccountDetailsAddress);
        else{
            openField(fieldAccountDetailsAddress);

            txtAccountDetailsCity.setText(replaceNullText(recipientAccountInfo.getBankAddress().getCity()));
            txtAccountDetailsZipCode.setText(replaceNullText(recipientAccountInfo.getBankAddress().getZipCode()));
            txtAccountDetailsNumApt.setText(replaceNullText(recipientAccountInfo.getBankAddress().getApt()));
            txtAccountDetailsNumStreet.setText(replaceNullText(recipientAccountInfo.getBankAddress().getNumber()));
            txtAccountDetailsStreet.setText(replaceNullText(recipientAccountInfo.getBankAddress().getStreet()));
            txtAccountsDetailsState.setText(replaceNullText(recipientAccountInfo.getBankAddress().getState()));
        }
    }

}
