/*
 * Drives three refused transfers through the app against the local servers and checks the dialog
 * each one ends in. An own-account amount under one ends in the str_amount_minimum dialog. An
 * own-account transfer larger than the source balance ends in "Insufficient balance". A
 * Peltetec-to-Peltetec transfer to a cell phone that no user holds ends in "No Peltetec user with
 * those data". Each test logs in as the same demo user, opens its form through TransfersTest.open,
 * fills every field and presses accept. The two own-account cases share the ownAccount helper,
 * which fixes currency and concept, so only the amount and the direction differ between them.
 */
package com.peltetec.services.transferences;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.message;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.OwnAccount;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Transfers the screen or the backend refuses: nothing reaches the settle step. */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void theScreenRefusesAnAmountBelowOne() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Sends 0.50 USD from account 1000000000019615 to 1001; the helper has already filled the
        // concept, so only the amount can be refused.
        OwnAccount screen = ownAccount(menu, 1000000000019615L, 1001, "0.50");
        click(screen, R.id.btnOwnAccountAccept);
        // The dialog must show the minimum-amount string, and its message must not also hold the
        // empty-concept string, because the helper typed "Rent" as the concept.
        String refused = message(dialogSaying(menu.getString(R.string.str_amount_minimum)));
        assertFalse(refused, refused.contains(menu.getString(R.string.str_concept_null)));
    }

    @Test
    public void theBackendRefusesMoreThanTheBalance() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Reverses the first test's direction and sends 300.00 USD out of account 1001. AccountApi
        // raises this refusal text when the debit exceeds the source's available balance, and its
        // create step checks that on the request itself.
        OwnAccount screen = ownAccount(menu, 1001, 1000000000019615L, "300.00");
        click(screen, R.id.btnOwnAccountAccept);
        dialogSaying("Insufficient balance");
        // After the refusal, the own-account form must still fill the menu's frame container, so
        // the app has not gone on to another screen.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame_container) instanceof OwnAccount);
    }

    @Test
    public void theBackendRefusesAPhoneOfNoUser() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        PeltetecToPeltetec screen = TransfersTest.open(menu, R.string.str_transfer_peltetec_to_peltetec, PeltetecToPeltetec.class);
        pick(screen, R.id.spinnerPeltetecToPeltetecCountryCode, (Country c) -> c.getCountryCode().equals("52"));
        // In AccountApi's SendToPeltetec, when no account number leads to a user, the receiver is
        // looked up by the cell phone with its country code in front. Finding none, it refuses
        // with the text awaited at the end of this test.
        type(screen, R.id.txtPeltetecToPeltetecCellPhone, "5550009999");
        pick(screen, R.id.spinnerPeltetecToPeltetecOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        pick(screen, R.id.spinnerPeltetecToPeltetecCurrency, (Currency c) -> "MXN".equals(c.getCurrencyCode()));
        type(screen, R.id.txtPeltetecToPeltetecAmount, "10.00");
        type(screen, R.id.txtPeltetecToPeltetecConcept, "Lunch");
        click(screen, R.id.btnPeltetecToPeltetecAccept);
        dialogSaying("No Peltetec user with those data");
    }

    /** Own-account transfer form filled in USD from one account to another, with the given amount. */
    private static OwnAccount ownAccount(Menu menu, long from, long to, String amount) {
        // Leaves the form filled but not submitted; each caller presses accept itself and checks
        // the refusal it expects.
        OwnAccount screen = TransfersTest.open(menu, R.string.str_transfer_own_accounts, OwnAccount.class);
        pick(screen, R.id.spinnerOwnAccountSource, (Card c) -> c.getAccountId() == from);
        pick(screen, R.id.spinnerOwnAccountDestination, (Card c) -> c.getAccountId() == to);
        pick(screen, R.id.spinnerOwnAccountCurrency, (Currency c) -> "USD".equals(c.getCurrencyCode()));
        type(screen, R.id.txtOwnAccountAmount, amount);
        type(screen, R.id.txtOwnAccountConcept, "Rent");
        return screen;
    }
}
