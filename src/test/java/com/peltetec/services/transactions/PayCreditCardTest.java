package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.transactions.payCreditCard.PayCreditCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayCreditCardTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void payTheCreditCardFromAnAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        AppDriver.tapDrawer(menu, R.id.btnMenuPayCreditCard);
        PayCreditCard pay = waitForFragment(menu, R.id.menu_frame_container, PayCreditCard.class);
        Spinner source = pay.getView().findViewById(R.id.spinnerPayCreditCardAccountSource);
        Spinner destination = pay.getView().findViewById(R.id.spinnerPayCreditCardAccountDestination);
        Spinner currency = pay.getView().findViewById(R.id.spinnerPayCreditCardCurrency);
        waitUntil("accounts and currencies", () -> source.getAdapter() != null && destination.getAdapter() != null && currency.getAdapter() != null);
        source.setSelection(1);
        destination.setSelection(1);
        currency.setSelection(1);
        type(pay, R.id.txtPayCreditCardAmount, "50000");
        shadowOf(Looper.getMainLooper()).idle();
        click(pay, R.id.btnPayCreditCardPay);
        String[] settled = Settle.confirm(menu);
        assertTrue(settled[0], settled[0].contains("Credit card payment ****1002") && settled[0].contains("500.00 MXN"));
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }
}
