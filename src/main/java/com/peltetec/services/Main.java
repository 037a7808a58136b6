/*
 * Hosts the login flow in one frame container. On first creation it puts Login there as the root
 * fragment, and Activate extends this class to add a step on top.
 */
package com.peltetec.services;

import android.os.Bundle;

import com.peltetec.services.main.Login;

/**
 * Screen of the action com.peltetec.services.MAIN, started by UserSession.restartSession: it shows
 * Login, and Register, RecoveryPassword and ConfirmAccount open over it (BaseFragment.nextFragment).
 */
public class Main extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Login is not put on the back stack, so Back on it closes the screen.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_container, new Login()).commit();
    }
}
