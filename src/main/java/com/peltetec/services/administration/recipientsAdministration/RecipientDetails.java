/*
 * Shows one recipient's personal data and address, and offers deactivation or a move to the
 * recipient's accounts. Only the recipient id is passed in. Every resume starts a
 * ControllerRecipientInfo request. initRecipientInfo stores the returned RecipientInfo, fills the
 * name and contact fields and then starts ControllerRecipientAddress. initRecipientAddress fills
 * the address and landline phone fields. The stored RecipientInfo is what enables the Accounts and
 * Delete buttons. successUpdate confirms a deactivation and leaves the screen.
 */
package com.peltetec.services.administration.recipientsAdministration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.peltetec.CLXAPI.response.RecipientAddress;
import com.peltetec.CLXAPI.response.RecipientInfo;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerRecipientAddress;
import com.peltetec.services.methods.ControllerRecipientDeactive;
import com.peltetec.services.methods.ControllerRecipientInfo;
import com.peltetec.utilities.BaseFragment;

public class RecipientDetails extends BaseFragment {

    /**
     * These are written by setText from two responses. The cell phone and its country code come
     * from RecipientInfo; the landline number and its country code come from RecipientAddress.
     */
    private EditText
        txtRecipientDetailsFirstName, txtRecipientDetailsLastName, txtRecipientDetailsMiddleName,
        txtRecipientDetailsSecondLastName, txtRecipientDetailsEmail, txtRecipientDetailsCity,
        txtRecipientDetailsStreet, txtRecipientDetailsNumStreet, txtRecipientDetailsNumApt,
        txtRecipientDetailsSuburb, txtRecipientDetailsZipCode, txtRecipientDetailsComments,
        txtRecipientDetailsPhoneCountryCode, txtRecipientDetailsPhoneNumber, txtRecipientDetailsCellCountryCode,
        txtRecipientDetailsCellPhone, txtRecipientDetailsCountry, txtRecipientDetailsState;
    private LinearLayout fieldRecipientDetailSuburb;
    /**
     * It stays null until the first info response reaches initRecipientInfo. It then supplies the
     * name used by the accounts screen and by the delete prompt.
     */
    private RecipientInfo recipientInfo;
    /**
     * It is read from the arguments in onActivityCreated. It is used for the info, address and
     * deactivate requests and for the accounts screen.
     */
    private int recipientID;

    /**
     * The recipient id is kept in the arguments, so the fragment keeps it when the system creates
     * it again through the no-argument constructor.
     */
    public RecipientDetails(int recipientId){
        Bundle arguments = new Bundle();
        arguments.putInt("recipientId", recipientId);
        setArguments(arguments);
    }

    public RecipientDetails(){
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipients_details, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recipientID = getArguments().getInt("recipientId");

        txtRecipientDetailsFirstName        = createEditText(R.id.txtRecipientDetailsFirstName);
        txtRecipientDetailsMiddleName       = createEditText(R.id.txtRecipientDetailsMiddleName);
        txtRecipientDetailsLastName         = createEditText(R.id.txtRecipientDetailsLastName);
        txtRecipientDetailsSecondLastName   = createEditText(R.id.txtRecipientDetailsSecondLastName);
        // The suburb row is its own layout block, so initRecipientAddress can open or close it by
        // country.
        fieldRecipientDetailSuburb          = createField(R.id.fieldRecipientDetailSuburb);


        txtRecipientDetailsEmail            = createEditText(R.id.txtRecipientDetailsEmail);
        txtRecipientDetailsCity             = createEditText(R.id.txtRecipientDetailsCity);
        txtRecipientDetailsStreet           = createEditText(R.id.txtRecipientDetailsStreet);
        txtRecipientDetailsNumStreet        = createEditText(R.id.txtRecipientDetailsNumStreet);
        txtRecipientDetailsNumApt           = createEditText(R.id.txtRecipientDetailsNumApt);
        txtRecipientDetailsSuburb           = createEditText(R.id.txtRecipientDetailsSuburb);
        txtRecipientDetailsZipCode          = createEditText(R.id.txtRecipientDetailsZipCode);
        txtRecipientDetailsComments         = createEditText(R.id.txtRecipientDetailsComments);
        txtRecipientDetailsPhoneCountryCode = createEditText(R.id.txtRecipientDetailsPhoneCountryCode);
        txtRecipientDetailsCellCountryCode  = createEditText(R.id.txtRecipientDetailsCellCountryCode);
        txtRecipientDetailsCountry          = createEditText(R.id.txtRecipientDetailsCountry);

        txtRecipientDetailsPhoneNumber      = createEditText(R.id.txtRecipientDetailsPhoneNumber);
        txtRecipientDetailsState            = createEditText(R.id.txtRecipientDetailsState);
        txtRecipientDetailsCellPhone        = createEditText(R.id.txtRecipientDetailsCellPhone);

        addButton(R.id.btnRecipientDetailsDelete);
        addButton(R.id.btnRecipientDetailsAccounts);
        addButton(R.id.btnRecipientDetailsBack);

        setEditTextPhone(txtRecipientDetailsCellPhone);
    }

    @Override
    public void onResume () {
        super.onResume();
        // The request is sent on every resume, not just once, so the fields reload whenever this
        // screen comes back into view. The isAdded check skips it when the fragment is not
        // attached to an activity.
        if(isAdded())
            new ControllerRecipientInfo(this, recipientID).execute();
    }

    @Override
    public void onClick (View v) {

            switch(v.getId()){
                // recipientInfo is null until initRecipientInfo has run, so Accounts and Delete do
                // nothing until the first response has arrived.
                case R.id.btnRecipientDetailsAccounts:
                    if (recipientInfo == null) break;
                    // The accounts screen receives getName, the same value shown in the first-name
                    // field, together with the id.
                    nextFragment(new com.peltetec.services.administration.recipientsAdministration.RecipientAccounts(recipientInfo.getName(), recipientID));
                    break;
                case R.id.btnRecipientDetailsDelete:
                    if (recipientInfo == null) break;

                    AlertDialog.Builder builder=new AlertDialog.Builder(fragmentActivity);
                    builder.setTitle    (resources.getString(R.string.str_warning));
                    // For example, for a recipient whose getName returns X, the message is the
                    // str_wish_remove text followed by " X?".
                    builder.setMessage  (resources.getString(R.string.str_wish_remove)+ " " + recipientInfo.getName()+"?");

                    builder.setPositiveButton(resources.getString(R.string.str_accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Deactivation starts only from the accept button; cancel does nothing
                            // beyond the dialog closing.
                            new ControllerRecipientDeactive(RecipientDetails.this, recipientID).execute();
                        }
                    });
                    builder.setNegativeButton   (resources.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    break;
                case R.id.btnRecipientDetailsBack:
                    backFragment();
                    break;

        }
    }

    /**
     * It is public so code holding this fragment can deliver the info response. Storing the object
     * first enables the Accounts and Delete buttons. The address request is started only here, so
     * the address fields load after the info and once per info response.
     */
    public void initRecipientInfo(RecipientInfo recipientInfo){
        this.recipientInfo = recipientInfo;
        txtRecipientDetailsFirstName.setText(replaceNullText(recipientInfo.getName()));
        txtRecipientDetailsMiddleName.setText(replaceNullText(recipientInfo.getMiddleName()));
        txtRecipientDetailsLastName.setText(replaceNullText(recipientInfo.getLastName()));
        txtRecipientDetailsSecondLastName.setText(replaceNullText(recipientInfo.getSecondLastName()));
        txtRecipientDetailsCellCountryCode.setText(replaceNullText(recipientInfo.getCountryCode()));
        txtRecipientDetailsCellPhone.setText(replaceNullText(recipientInfo.getCellPhone()));
        txtRecipientDetailsEmail.setText(replaceNullText(recipientInfo.getEmail()));
        txtRecipientDetailsCity.setText(replaceNullText(recipientInfo.getCity()));

        new ControllerRecipientAddress(RecipientDetails.this, recipientID).execute();
    }

    /**
     * Country id 1 shows the suburb row and any other id hides it, which is the reverse of the
     * bank address rule in RecipientAccountDetails. All fields are filled either way, so a hidden
     * suburb row still holds its text.
     */
    public void initRecipientAddress(RecipientAddress recipientAddress){
        if(recipientAddress.getCountryId() == 1)
            openField(fieldRecipientDetailSuburb);
        else
            closeField(fieldRecipientDetailSuburb);

        txtRecipientDetailsCountry.setText(replaceNullText(recipientAddress.getCountry()));
        txtRecipientDetailsState.setText(replaceNullText(recipientAddress.getState()));

        txtRecipientDetailsStreet.setText(replaceNullText(recipientAddress.getStreet()));
        txtRecipientDetailsNumStreet.setText(replaceNullText(recipientAddress.getNumStreet()));
        txtRecipientDetailsNumApt.setText(replaceNullText(recipientAddress.getNumApt()));
        txtRecipientDetailsSuburb.setText(replaceNullText(recipientAddress.getSuburb()));
        txtRecipientDetailsZipCode.setText(replaceNullText(recipientAddress.getZipCode()));
        txtRecipientDetailsComments.setText(replaceNullText(recipientAddress.getComments()));

        txtRecipientDetailsPhoneNumber.setText(replaceNullText(recipientAddress.getTelephone()));
        txtRecipientDetailsPhoneCountryCode.setText(replaceNullText(recipientAddress.getCountryCode()));

    }

    /**
     * It is called after a finished deactivation. It shows the deactivated message and then
     * returns to the previous screen.
     */
    public void successUpdate(){
        showAccept(resources.getString(R.string.str_success_recipient_deactivate));
        backFragment();
    }

}
