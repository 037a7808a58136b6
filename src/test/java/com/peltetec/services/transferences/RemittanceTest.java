/*
 * Walks one remittance through the TransferAtCommerce screen step by step. Each Next reveals the
 * next field group (recipient, account, transfer), which the test awaits through shown before
 * filling it. Address spinners are checked through selected, which reads the chosen State's id.
 * The second half sends again from the frequent list and checks that sender, recipient, account
 * and concept come back filled in.
 */
package com.peltetec.services.transferences;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.text;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.CLXAPI.response.Card;
import com.peltetec.CLXAPI.response.CountryPayer;
import com.peltetec.CLXAPI.response.Payer;
import com.peltetec.CLXAPI.response.PreviousRecipientRemittances;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.Sender;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.CLXAPI.response.StatePayer;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.transactions.transferences.CommerceSearch;
import com.peltetec.services.transactions.transferences.TransferAtCommerce;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A remittance for cash pickup at a commerce. */
@RunWith(RobolectricTestRunner.class)
public class RemittanceTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /**
     * Search a payer's branch, choose its cash pickup, then the saved sender, the saved recipient
     * (updated), a new account of the recipient, and send; then send again from the frequent list.
     */
    @Test
    public void sendARemittanceForCashPickup() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // TransfersTest.open returns the CommerceSearch screen reached through the
        // transfer-to-commerce option.
        CommerceSearch search = TransfersTest.open(menu, R.string.str_transfer_to_commerce, CommerceSearch.class);
        pick(search, R.id.spinnerCommerceSearchCountry, (CountryPayer c) -> c.getCountryName().equals("Mexico"));
        pick(search, R.id.spinnerCommerceSearchState, (StatePayer s) -> s.getStateName().equals("Ciudad de Mexico"));
        pick(search, R.id.spinnerCommerceSearchCommerces, (Payer p) -> p.getPayerName().equals("Elektra"));
        click(search, R.id.btnCommerceSearchSearch);
        ListView branches = search.getView().findViewById(R.id.lstCommerceSearchAddressRemittance);
        waitUntil("the branches", () -> branches.getChildCount() > 0);
        // Each branch row shows the name on one line and the address on the next.
        assertTrue(AppDriver.visibleTexts(branches).toString(), AppDriver.visibleTexts(branches).contains("Elektra Centro\nAv. Juarez 10, Ciudad de Mexico, Ciudad de Mexico 06010"));
        ViewGroup options = branches.getChildAt(0).findViewById(R.id.fieldOptions);
        // Clicks the first option button of the first branch, the cash pickup the method comment
        // names.
        options.getChildAt(0).performClick();

        TransferAtCommerce screen = waitForFragment(menu, TransferAtCommerce.class);
        pick(screen, R.id.spinnerTransferAtCommerceSenders, (Sender s) -> s.getSenderId() == 1);
        // The sender's saved address fills in asynchronously; state id 1 and street "MADERO" must
        // both be present before Next.
        waitUntil("the sender's address", () -> selected(screen, R.id.spinnerTransferAtCommerceSenderState) == 1
                && text(screen, R.id.txtTransferAtCommerceSenderStreet).equals("MADERO"));
        click(screen, R.id.btnTransferAtCommerceNext);

        waitUntil("the recipient step", () -> shown(screen, R.id.fieldTransferAtCommerceRecipient));
        pick(screen, R.id.spinnerTransferAtCommerceRecipients, (Recipient r) -> r.getRecipientName().equals("Maria Gomez Diaz"));
        waitUntil("the recipient's address", () -> selected(screen, R.id.spinnerTransferAtCommerceRecipientState) == 2
                && text(screen, R.id.txtTransferAtCommerceRecipientStreet).equals("HIDALGO"));
        // The changed street number is what the repeat below reads back as "47".
        type(screen, R.id.txtTransferAtCommerceRecipientNumStreet, "47");
        click(screen, R.id.btnTransferAtCommerceNext);

        waitUntil("the account step", () -> shown(screen, R.id.fieldTransferAtCommerceAccount));
        // The entry with id -1 is the one that lets the account fields below describe a new
        // account.
        pick(screen, R.id.spinnerTransferAtCommerceAccounts, (RecipientAccount a) -> a.getRecipientAccountId() == -1);
        pick(screen, R.id.spinnerTransferAtCommerceAccountCountry, (Country c) -> c.getCountryId() == 1);
        pick(screen, R.id.spinnerTransferAtCommerceAccountState, (State s) -> s.getStateName().equals("Jalisco"));
        pick(screen, R.id.spinnerTransferAtCommerceAccountInstitution, (Bank b) -> b.getBankName().equals("Banorte"));
        pick(screen, R.id.spinnerTransferAtCommerceAccountType, (AccountType t) -> t.getId() == 1);
        type(screen, R.id.txtTransferAtCommerceAccountNickname, "Maria Banorte");
        type(screen, R.id.txtTransferAtCommerceAccountNumber, "072320009988776655");
        click(screen, R.id.btnTransferAtCommerceNext);

        waitUntil("the transfer step", () -> shown(screen, R.id.fieldTransferAtCommerceTransfer));
        // The summary joins the upper-cased nickname with the last four digits of the account
        // number: 072320009988776655 gives ****6655.
        assertEquals("MARIA BANORTE ****6655", text(screen, R.id.txtTransferAtCommerceSummaryAccount));
        pick(screen, R.id.spinnerTransferAtCommerceOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        type(screen, R.id.txtTransferAtCommerceAmount, "400.00");
        type(screen, R.id.txtTransferAtCommerceConcept, "Birthday");
        click(screen, R.id.btnTransferAtCommerceNext);
        String[] settled = settle(menu, "Remittance to Maria Gomez Diaz at Elektra");
        // 400.00 is charged with a 10.00 fee, both shown in MXN.
        assertTrue(settled[0], settled[0].contains("Amount: $400.00 MXN") && settled[0].contains("Fee: $10.00 MXN"));
        // The first remittance gets 310001; the repeat below must get the next number, 310002.
        assertTrue(settled[1], settled[1].contains("310001"));

        // Again, from the frequent remittances: sender, recipient and account come with it.
        CommerceSearch again = TransfersTest.open(menu, R.string.str_transfer_to_commerce, CommerceSearch.class);
        click(again, R.id.btnCommerceSearchFrequent);
        pick(again, R.id.lstCommerceSearchAddressRemittance, (PreviousRecipientRemittances r) -> r.getRecipientName().equals("Maria Gomez Diaz"));
        TransferAtCommerce repeat = waitForFragment(menu, TransferAtCommerce.class);
        // Sender street and state come back from the frequent remittance without any sender being
        // picked.
        waitUntil("the sender", () -> text(repeat, R.id.txtTransferAtCommerceSenderStreet).equals("MADERO")
                && selected(repeat, R.id.spinnerTransferAtCommerceSenderState) == 1);
        click(repeat, R.id.btnTransferAtCommerceNext);
        waitUntil("the recipient", () -> text(repeat, R.id.txtTransferAtCommerceRecipientNumStreet).equals("47")
                && selected(repeat, R.id.spinnerTransferAtCommerceRecipientState) == 2);
        click(repeat, R.id.btnTransferAtCommerceNext);
        waitUntil("the transfer step", () -> shown(repeat, R.id.fieldTransferAtCommerceTransfer));
        assertEquals("MARIA BANORTE ****6655", text(repeat, R.id.txtTransferAtCommerceSummaryAccount));
        // The concept typed as "Birthday" returns upper-cased from the first remittance.
        assertEquals("BIRTHDAY", text(repeat, R.id.txtTransferAtCommerceConcept));
        pick(repeat, R.id.spinnerTransferAtCommerceOriginAccount, (Card c) -> c.getAccountId() == 1000000000019615L);
        type(repeat, R.id.txtTransferAtCommerceAmount, "100.00");
        click(repeat, R.id.btnTransferAtCommerceNext);
        assertTrue(settle(menu, "Remittance to Maria Gomez Diaz at Elektra")[1].contains("310002"));
    }

    /**
     * Returns the id of the State selected in the spinner, or -1 while the selection is empty or
     * not a State, so waits keep polling until the states have loaded.
     */
    static int selected(android.support.v4.app.Fragment screen, int spinnerId) {
        Object item = ((Spinner) screen.getView().findViewById(spinnerId)).getSelectedItem();
        return item instanceof State ? ((State) item).getStateId() : -1;
    }

    /**
     * Checks only the field's own visibility, not its parents', unlike isShown.
     */
    static boolean shown(android.support.v4.app.Fragment screen, int fieldId) {
        return screen.getView().findViewById(fieldId).getVisibility() == View.VISIBLE;
    }
}
