/*
 * Runs each transfer kind end to end against the local servers. Each test logs in as the demo
 * user, opens the kind from the transfer type list, fills the form and presses accept. It then
 * settles the pending movement by its expected title and checks the text that settle returns.
 * Entry 0 of that result carries the amounts, and entry 1 carries a number that is 310001 at each
 * test's first settlement and 310002 at its second. The static open helper is also used by
 * TransferRulesTest, and the Peltetec test reuses Ana, in its second half, from the previous
 * recipients.
 */
package com.peltetec.services.transferences;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.quiet;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.text;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.CLXAPI.response.PreviousRecipient;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.BankAccount;
import com.peltetec.services.transactions.transferences.OwnAccount;
import com.peltetec.services.transactions.transferences.PeltetecToPeltetec;
import com.peltetec.services.transactions.transferences.TransferType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four transfer kinds, each from the drawer's "transference" button to the settled movement. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void betweenOwnAccounts() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        OwnAccount screen = open(menu, R.string.str_transfer_own_accounts, OwnAccount.class);
        // Sends 200.00 MXN from account 1000000000019615 to account 1001.
        pick(screen, R.id.spinnerOwnAccountSource, (Card c) -> c.getAccountId() == 1000000000019615L);
        pick(screen, R.id.spinnerOwnAccountDestination, (Card c) -> c.getAccountId() == 1001);
        pick(screen, R.id.spinnerOwnAccountCurrency, (Currency c) -> "MXN".equals(c.getCurrencyCode()));
        type(screen, R.id.txtOwnAccountAmount, "200.00");
        type(screen, R.id.txtOwnAccountConcept, "Savings");
        click(screen, R.id.btnOwnAccountAccept);
        // The title follows AccountApi's own-account summary: "Transfer to ", the destination's
        // alias, then " - " and the concept, which appears here in capitals.
        String[] settled = settle(menu, "Transfer to Dollars - SAVINGS");
        assertTrue(settled[0], settled[0].contains("Amount: $200.00 MXN"));
        // 310001 belongs to the first settlement of a test; the Peltetec test's second settlement
        // expects 310002.
        assertTrue(settled[1], settled[1].contains("310001"));
    }

    /** To Ana by her cell phone; then again, choosing her among the previous recipients. */
    @Test
    public void toAnotherUserByCellPhoneThenFromPreviousRecipients() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        PeltetecToPeltetec screen = open(menu, R.string.str_transfer_peltetec_to_peltetec, PeltetecToPeltetec.class);
        // Identifies the receiver by cell phone: country code 52 with 5552223333, paid from
        // account 1000000000019615 in MXN.
        pick(screen, R.id.spinnerPeltetecToPeltetecCountryCode, (Country c) -> c.getCountryCode().equals("52"));
        type(screen, R.id.txtPeltetecToPeltetecCellPhone, "5552223333");
        pick(screen, R.id.spinnerPeltetecToPeltetecOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        pick(screen, R.id.spinnerPeltetecToPeltetecCurrency, (Currency c) -> "MXN".equals(c.getCurrencyCode()));
        type(screen, R.id.txtPeltetecToPeltetecAmount, "150.00");
        type(screen, R.id.txtPeltetecToPeltetecConcept, "Dinner");
        click(screen, R.id.btnPeltetecToPeltetecAccept);
        String[] first = settle(menu, "Transfer to Ana Maria Lopez Ruiz - DINNER");
        // A SendToPeltetec movement of 150.00 MXN carries a 5.00 MXN fee. AccountApi's create
        // therefore sets the total to 155.00 before converting it to the source's currency for the
        // debit.
        assertTrue(first[0], first[0].contains("Amount: $150.00 MXN") && first[0].contains("Fee: $5.00 MXN"));

        PeltetecToPeltetec again = open(menu, R.string.str_transfer_peltetec_to_peltetec, PeltetecToPeltetec.class);
        quiet();
        // Choosing Ana among the previous recipients fills her email and account number, so no
        // phone is typed this time. With an account number, AccountApi's SendToPeltetec can find
        // her account by number instead of by phone.
        pick(again, R.id.spinnerPeltetecToPeltetecPrevious, (PreviousRecipient p) -> p.getNameRecipient().equals("Ana Maria Lopez Ruiz"));
        assertEquals("ANA@EXAMPLE.COM", text(again, R.id.txtPeltetecToPeltetecEmail));
        assertEquals("0010050006", text(again, R.id.txtPeltetecToPeltetecAccountNum));
        pick(again, R.id.spinnerPeltetecToPeltetecOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        pick(again, R.id.spinnerPeltetecToPeltetecCurrency, (Currency c) -> "MXN".equals(c.getCurrencyCode()));
        type(again, R.id.txtPeltetecToPeltetecAmount, "50.00");
        type(again, R.id.txtPeltetecToPeltetecConcept, "Taxi");
        click(again, R.id.btnPeltetecToPeltetecAccept);
        String[] second = settle(menu, "Transfer to Ana Maria Lopez Ruiz - TAXI");
        // This is the second settlement in the test, so its number is 310002, one past the first.
        assertTrue(second[1], second[1].contains("310002"));
    }

    @Test
    public void toARecipientsBankAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        BankAccount screen = open(menu, R.string.str_transfer_bank_account, BankAccount.class);
        // Picking the recipient must fill her email, and picking one of her accounts must fill the
        // bank name. Both are checked before the amount is typed, so a failure points at the
        // chained spinners and not at the transfer.
        pick(screen, R.id.spinnerSendMoneyRecipients, (Recipient r) -> r.getRecipientName().equals("Maria Gomez Diaz"));
        assertEquals("maria@example.com", text(screen, R.id.txtSendMoneyEmail));
        pick(screen, R.id.spinnerSendMoneyRecipientAccounts, (RecipientAccount a) -> a.getNickname().equals("Maria BBVA"));
        assertEquals("BBVA Mexico", text(screen, R.id.txtSendMoneyBank));
        pick(screen, R.id.spinnerSendMoneyCurrency, (Currency c) -> "MXN".equals(c.getCurrencyCode()));
        pick(screen, R.id.spinnerSendMoneyOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        type(screen, R.id.txtSendMoneyAmount, "300.00");
        type(screen, R.id.txtSendMoneyConcept, "Gift");
        click(screen, R.id.btnSendMoneyAccept);
        // The title follows AccountApi's SendMoney summary: the recipient's full name, ", " and
        // the bank name, the masked account number, then " - " and the concept.
        String[] settled = settle(menu, "Transfer to Maria Gomez Diaz, BBVA Mexico ****7891 - GIFT");
        // The total of 325.00 is the 300.00 amount plus a SendMoney fee of 25.00, summed the way
        // AccountApi's create adds amount and fee.
        assertTrue(settled[0], settled[0].contains("Amount: $300.00 MXN") && settled[0].contains("Total: $325.00 MXN"));
        assertTrue(settled[1], settled[1].contains("310001"));
    }

    /** The transfer type screen from the drawer, then one of its kinds. */
    static <T extends Fragment> T open(Menu menu, int kind, Class<T> screen) {
        // The kind is matched by its displayed text, so it must be a string resource whose text
        // appears in the transfer type list. The helper is package-private because
        // TransferRulesTest opens its forms through it too.
        TransferType types = fromDrawer(menu, R.id.btnMenuTransference, TransferType.class);
        pick(types, R.id.listTransferTypeList, (String s) -> s.equals(menu.getString(kind)));
        return waitForFragment(menu, screen);
    }
}
