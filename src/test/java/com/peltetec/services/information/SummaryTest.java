/*
 * Checks the account summary against the backend's demo accounts: the spinner entries and the
 * texts shown for the chosen one, a credit card's last cycle, and adding an account. Most tests
 * call waitForFragment for the summary straight after logIn, relying on login landing there. Each
 * step is a spinner pick or a button click, and each next fragment is awaited before it is
 * touched. Servers start before each test and the backend stops after it.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.AddAccount;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.accountsummary.SummaryCreditCard;
import com.peltetec.services.information.transactions.Transactions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The account summary, a credit card's last cycle, and a new account in another currency. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void drawerAccountSummaryShowsEachAccountsBalance() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Opening the movements screen first means the summary is reached from the drawer, not
        // just as the screen shown after login.
        AppDriver.fromDrawer(menu, R.id.btnMenuTransactions, Transactions.class);
        Summary summary = AppDriver.fromDrawer(menu, R.id.btnMenuAccountSummary, Summary.class);
        // The spinner is expected to hold four entries before the shown texts of the selected
        // account are checked.
        AppDriver.filled(summary, R.id.spinnerAccountSummaryAccounts, 4);
        assertTrue(AppDriver.visibleTexts(summary.getView()).containsAll(List.of("Main account", "$5,230.75 MXN", "4915661200019615", "Active")));

        // Position 2 selects another account, and the texts must change to its alias, its balance
        // in its own currency and its number.
        AppDriver.pick(summary, R.id.spinnerAccountSummaryAccounts, 2);
        assertTrue(AppDriver.visibleTexts(summary.getView()).containsAll(List.of("Dollars", "$250.00 USD", "4915661200011001")));
    }

    @Test
    public void creditCardLastCycleShowsTheCycleTheBackendKeeps() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Summary summary = AppDriver.waitForFragment(menu, Summary.class);
        // Position 3 is the credit card entry, as the alias text checked below confirms.
        AppDriver.pick(summary, R.id.spinnerAccountSummaryAccounts, 3);
        assertTrue(AppDriver.visibleTexts(summary.getView()).contains("Credit card"));

        AppDriver.click(summary, R.id.btnSummaryLastCycle);
        AppDriver.waitForFragment(menu, SummaryCreditCard.class);
        // The screen turns, and the cycle is still the card's.
        menu = AppDriver.turn(menu);
        SummaryCreditCard cycle = AppDriver.waitForFragment(menu, SummaryCreditCard.class);
        // The cycle field is polled until shown, since its data arrives after the fragment
        // appears.
        AppDriver.waitUntil("the cycle", () -> cycle.getView().findViewById(R.id.fieldSummaryLastCycle).isShown());
        List<String> texts = AppDriver.visibleTexts(cycle.getView());
        // Passing all shown texts as the message shows everything on screen when an expected value
        // is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("0010020003", "$3,500.00 MXN", "$20,000.00 MXN", "$16,500.00 MXN",
                "$320.00 MXN", "$1,800.00 MXN", "$1,500.00 MXN", "FEB/25/2024", "MAR/16/2024", "30")));
    }

    @Test
    public void addAccountInDollarsListsTheNewAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Summary summary = AppDriver.waitForFragment(menu, Summary.class);
        AppDriver.click(summary, R.id.btnSummaryAddAccount);
        AddAccount add = AppDriver.waitForFragment(menu, AddAccount.class);
        // Position 2 of the currency spinner is the dollar currency, as the added account's
        // currency shows below.
        AppDriver.pick(add, R.id.spinnerAddAccountCurrency, 2);
        AppDriver.click(add, R.id.btnAddAccountAccept);

        Summary back = AppDriver.waitForFragment(menu, Summary.class);
        // Five entries, one more than the four the summary had, mean the new account is listed. It
        // is read back from position 3.
        Spinner accounts = AppDriver.filled(back, R.id.spinnerAccountSummaryAccounts, 5);
        AccountSummary added = (AccountSummary) accounts.getItemAtPosition(3);
        assertEquals("Account USD", added.getAlias());
        assertEquals("USD", added.getCurrency());
    }

    @Test
    public void addAccountWithoutACurrencyIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        AppDriver.click(AppDriver.waitForFragment(menu, Summary.class), R.id.btnSummaryAddAccount);
        AddAccount add = AppDriver.waitForFragment(menu, AddAccount.class);
        // The spinner must hold three entries, but none is picked, so the form is sent with the
        // selection left as it was.
        AppDriver.filled(add, R.id.spinnerAddAccountCurrency, 3);
        AppDriver.click(add, R.id.btnAddAccountAccept);

        AppDriver.dialogSayingExactly("-Select the account currency.");
        // The form is still resumed, so the refusal kept the user on the add screen.
        assertTrue(add.isResumed());
    }
}
