/*
 * Builds one row per payer address and fills its option area with freshly made buttons on every
 * getView. The FragmentManager and country id given to the constructor are shared by every button.
 * Each click handler captures its own address and option, so a recycled row sends only the data of
 * the address it shows now. A tap sends its arguments through BaseFragment.nextFragment on that
 * one manager.
 */
package com.peltetec.utilities.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.PaymentOptions;
import com.peltetec.CLXAPI.response.PayerAddress;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.PeltetecAdapter;

import java.util.List;

/**
 * List adapter for the payer addresses found by CommerceSearch. Each row shows the payer and its
 * address, and one button per payment option of that address; a button opens TransferAtCommerce
 * for that payer, address, payment type and country.
 */
public class RemittanceAddressListAdapter extends PeltetecAdapter<PayerAddress> {
    private FragmentManager manager;
    /**
     * Sent as CountryPayerId with every option of every row, the same value for all addresses.
     */
    private int countryId;

    public RemittanceAddressListAdapter(Context context, int resource, List<PayerAddress> objects, FragmentManager manager, int countryId) {
        super(context, resource, objects);
        this.manager = manager;
        this.countryId = countryId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_commerce_payer, null);
        }

        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
        LinearLayout fieldOptions = (LinearLayout) convertView.findViewById(R.id.fieldOptions);

        txtName.setTypeface(FONT);
        txtDesc.setTypeface(FONT);

        final PayerAddress address = getItem(position);
        txtName.setText(address.getPayerName());
        // The second text has two lines: the address name, then street, city and state with the
        // zip after a space; a null part shows as the word null through string joining.
        txtDesc.setText(address.getAddressName() + "\n" + address.getAddress() + ", " + address.getCity() + ", "
                + address.getState() + " " + address.getZipCode());

        // A recycled row loses the buttons of the address it showed before.
        fieldOptions.removeAllViews();
        // One button per option, in list order; an address with an empty option list gets a row
        // with no buttons.
        for (final PaymentOptions option : address.getOptions().getListPaymentOptions()) {
            Button btnOption = new Button(getContext());
            btnOption.setTypeface(FONT);
            btnOption.setText(option.getDescription());
            btnOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same argument names as CommerceSearch.onItemClick gives for a previous
                    // remittance; sender, recipient, account and concept are chosen on the next
                    // screen.
                    try {
                        Bundle arguments = new Bundle();
                        arguments.putInt("PayerId", address.getPayerId());
                        arguments.putInt("PayerAddressId", address.getPayerAddressId());
                        // The option id comes as text; if it is not a whole number, parseInt
                        // throws, the catch logs it through ControllerLog, and the tap opens
                        // nothing.
                        arguments.putInt("PaymentTypeId", Integer.parseInt(option.getPaymentOptionId()));
                        arguments.putInt("CountryPayerId", countryId);
                        Fragment fragment = new TransferAtCommerce();
                        fragment.setArguments(arguments);
                        // Each tap makes a fresh TransferAtCommerce, so nothing carries over from
                        // an earlier tap.
                        BaseFragment.nextFragment(manager, fragment);
                    } catch (Exception e) {
                        ControllerLog.sendMessage(e);
                    }
                }
            });
            fieldOptions.addView(btnOption);
        }
        return convertView;
    }
}
