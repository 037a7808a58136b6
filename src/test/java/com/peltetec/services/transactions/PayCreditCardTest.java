/*
 * Robolectric test that pays a credit card from an account: it logs in, opens the payment screen
 * from the drawer, picks source account, destination card and currency at position 1, types an
 * amount and checks the settled transaction.
 */
package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.type;
import static org.junit.Assert.assertTrue;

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
        PayCreditCard pay = fromDrawer(menu, R.id.btnMenuPayCreditCard, PayCreditCard.class);
        pick(pay, R.id.spinnerPayCreditCardAccountSource, 1);
        pick(pay, R.id.spinnerPayCreditCardAccountDestination, 1);
        pick(pay, R.id.spinnerPayCreditCardCurrency, 1);
        // The amount is typed as digits with two implied decimals: "50000" settles as "500.00
        // MXN".
        type(pay, R.id.txtPayCreditCardAmount, "50000");
        click(pay, R.id.btnPayCreditCardPay);
        String[] settled = settle(menu, menu.getString(R.string.str_transaction_number));
        // The destination picked at position 1 is the card ending in 1002.
        assertTrue(settled[0], settled[0].contains("Credit card payment ****1002") && settled[0].contains("500.00 MXN"));
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }
}
