/*
 * A fragment that shows a card's barcode. Each constructor stores one argument. onActivityCreated
 * draws at once when it has a barcode; otherwise it starts ControllerCardInformation with the
 * account id. initCardInformation is public and sets both the digits and the CODE_128 image, so a
 * barcode can be handed to it after the fragment is created.
 */
package com.peltetec.services.information.accountsummary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerCardInformation;
import com.peltetec.services.methods.ControllerLog;
import com.peltetec.utilities.BaseFragment;
import com.google.zxing.BarcodeFormat;

/**
 * Shows the card's barcode as a CODE_128 image with its digits below. Built with the barcode
 * itself (from ViewPlastic) or with an account id, whose barcode is then fetched.
 */
public class ViewBarcode extends BaseFragment {

    private String barcode;
    private long AccountId;

    public ViewBarcode(String barcode) {
        Bundle arguments = new Bundle();
        arguments.putString("barcode", barcode);
        setArguments(arguments);
    }

    public ViewBarcode(long AccountId) {
        Bundle arguments = new Bundle();
        arguments.putLong("AccountId", AccountId);
        setArguments(arguments);
    }

    public ViewBarcode() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_barcode, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        barcode = getArguments().getString("barcode");
        // getLong returns 0 when the key is absent, so on the barcode path AccountId is 0.
        AccountId = getArguments().getLong("AccountId");
        addButton(R.id.btnViewBarcodeBack);

        // The barcode is null when the fragment was built with an account id, so that case fetches
        // the barcode first.
        if (barcode != null)
            initCardInformation(barcode);
        else
            new ControllerCardInformation(this, AccountId).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnViewBarcodeBack:
                backFragment();
                break;
        }
    }

    public void initCardInformation(String barcode) {
        // Keeps the barcode passed in, which may come after onActivityCreated.
        this.barcode = barcode;
        createText(R.id.txtViewBarcodeCode).setText(barcode);
        try {
            // ViewPlastic holds the CODE_128 encoder; an instance that is never shown lends it.
            Bitmap bitmap = new ViewPlastic(AccountId).encodeAsBitmap(barcode, BarcodeFormat.CODE_128, 1800, 300);
            createImage(R.id.imgViewBarcodeBarCode).setImageBitmap(bitmap);
        } catch (Exception e) {
            // If encoding fails, the error is logged; the digits stay shown and the image is left
            // unset.
            ControllerLog.sendMessage(e);
        }
    }
}
