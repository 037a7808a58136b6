/*
 * Adds the account confirmation step on top of the Login screen that Main places, so this screen
 * shares Main's layout and back navigation.
 */
package com.peltetec.services;

import android.content.Intent;
import android.os.Bundle;

import com.peltetec.services.main.ConfirmAccount;
import com.peltetec.utilities.BaseFragment;

/**
 * Screen of the action com.peltetec.services.ACTIVATE, started by UserSession.activateSession: it
 * opens ConfirmAccount over Login, so going back after the activation shows the login.
 */
public class Activate extends Main {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Main's onCreate sets the layout and puts Login in the frame first, so ConfirmAccount
        // must be added after this call to land above it.
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores ConfirmAccount itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            // With the extra onlyCode the contact is known, and ConfirmAccount goes straight to the code.
            Intent intent = getIntent();
            ConfirmAccount confirmAccount = "onlyCode".equals(intent.getStringExtra("onlyCode"))
                    ? new ConfirmAccount(intent.getStringExtra("Email"), intent.getStringExtra("CellPhone"), intent.getStringExtra("CountryCode"))
                    : new ConfirmAccount();
            BaseFragment.nextFragment(getSupportFragmentManager(), confirmAccount);
        }
    }
}
