/*
 * Drives recipient management end to end. It covers the recipient list from the drawer, adding a
 * recipient with an address, the recipient's details and bank accounts, adding and deleting an
 * account, and deleting the recipient. Spinner and list items are chosen by predicates on the
 * items (country id, state or bank name, nickname, recipient id) rather than by position. After
 * each action the next fragment is awaited and its texts polled, since data arrives after the
 * screen shows. One test recreates the activity on each recipient screen to check the recipient is
 * kept. Another stops the backend to show that Accounts and Delete leave the user on the details
 * screen.
 */
package com.peltetec.services.transferences;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.text;
import static com.peltetec.services.AppDriver.turn;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.visibleTexts;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.peltetec.CLXAPI.model.AccountType;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Bank;
import com.peltetec.CLXAPI.response.Recipient;
import com.peltetec.CLXAPI.response.RecipientAccount;
import com.peltetec.CLXAPI.response.State;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.administration.recipientsAdministration.AddRecipient;
import com.peltetec.services.administration.recipientsAdministration.AddRecipientAccount;
import com.peltetec.services.administration.recipientsAdministration.RecipientAccountDetails;
import com.peltetec.services.administration.recipientsAdministration.RecipientAccounts;
import com.peltetec.services.administration.recipientsAdministration.RecipientDetails;
import com.peltetec.services.administration.recipientsAdministration.Recipients;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /** Add a recipient with an address, see it, add a bank account to it, see and delete the account, then delete the recipient. */
    @Test
    public void manageARecipientAndItsBankAccounts() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Recipients list = fromDrawer(menu, R.id.btnMenuRecipients, Recipients.class);
        // The list counts as loaded once a recipient known from the backend's data is shown.
        waitUntil("the recipients", () -> visibleTexts(list.getView()).contains("Maria Gomez Diaz"));

        // The list's accept button opens the add form, as the fragment awaited next shows.
        click(list, R.id.btnRecipientsAccept);
        AddRecipient add = waitForFragment(menu, AddRecipient.class);
        type(add, R.id.txtRecipientAddFirstName, "Rosa");
        type(add, R.id.txtRecipientAddLastName, "Perez");
        // Country id 1 is used for both the phone code and the address country, and the state is
        // then picked by name.
        pick(add, R.id.spinnerRecipientAddCellCountryCode, (Country c) -> c.getCountryId() == 1);
        type(add, R.id.txtRecipientAddCellPhone, "5557778888");
        type(add, R.id.txtRecipientAddEmail, "rosa@example.com");
        pick(add, R.id.spinnerRecipientAddCountry, (Country c) -> c.getCountryId() == 1);
        pick(add, R.id.spinnerRecipientAddState, (State s) -> s.getStateName().equals("Nuevo Leon"));
        type(add, R.id.txtRecipientAddCity, "Monterrey");
        type(add, R.id.txtRecipientAddStreet, "Morelos");
        type(add, R.id.txtRecipientAddNumStreet, "77");
        type(add, R.id.txtRecipientAddSuburb, "Centro");
        type(add, R.id.txtRecipientAddZipCode, "64000");
        click(add, R.id.btnRecipientAddAccept);
        // The success dialog is closed with its neutral button, after which the list shows again.
        press(dialogSaying(menu.getString(R.string.str_register_recipient_success)), DialogInterface.BUTTON_NEUTRAL);

        Recipients again = waitForFragment(menu, Recipients.class);
        // Stored names come back in capitals, so the new recipient is found by its upper-cased
        // full name.
        pick(again, R.id.lstRecipientsRecipientList, (Recipient r) -> r.getRecipientName().equals("ROSA PEREZ"));
        RecipientDetails details = waitForFragment(menu, RecipientDetails.class);
        // The street is polled because details load after the fragment appears. The other fields
        // are then checked in one pass, upper-cased except country and state.
        waitUntil("the address", () -> text(details, R.id.txtRecipientDetailsStreet).equals("MORELOS"));
        List<String> shown = visibleTexts(details.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of("ROSA", "PEREZ", "ROSA@EXAMPLE.COM", "Mexico", "Nuevo Leon", "MONTERREY", "77", "CENTRO", "64000")));

        click(details, R.id.btnRecipientDetailsAccounts);
        RecipientAccounts accounts = waitForFragment(menu, RecipientAccounts.class);
        // The accounts screen heads the list with the recipient's first name, in capitals.
        assertEquals("ROSA", text(accounts, R.id.txtAccountsAccountRecipient));
        click(accounts, R.id.btnAccountsAccountAdd);
        AddRecipientAccount addAccount = waitForFragment(menu, AddRecipientAccount.class);
        pick(addAccount, R.id.spinnerAccountsAddCountry, (Country c) -> c.getCountryId() == 1);
        pick(addAccount, R.id.spinnerAccountsAddState, (State s) -> s.getStateName().equals("Nuevo Leon"));
        // The bank is picked by name after country and state, and the account type by id 1.
        pick(addAccount, R.id.spinnerAccountsAddInstitution, (Bank b) -> b.getBankName().equals("Banorte"));
        pick(addAccount, R.id.spinnerAccountsAddAccountType, (AccountType t) -> t.getId() == 1);
        type(addAccount, R.id.txtAccountsAddAliasAccount, "Rosa Banorte");
        type(addAccount, R.id.txtAccountsAddAccountNumber, "072580001122334455");
        click(addAccount, R.id.btnAccountsAddAccept);

        RecipientAccounts listed = waitForFragment(menu, RecipientAccounts.class);
        pick(listed, R.id.lstAccountsAccountList, (RecipientAccount a) -> a.getNickname().equals("ROSA BANORTE"));
        RecipientAccountDetails account = waitForFragment(menu, RecipientAccountDetails.class);
        assertEquals("Banorte", text(account, R.id.txtAccountsDetailsBank));
        // The account number shows only its last four digits, behind four asterisks.
        assertEquals("****4455", text(account, R.id.txtAccountsDetailsAccountNumber));
        click(account, R.id.btnAccountsDetailsDeactive);
        // Removal takes two dialogs: a confirmation answered with the positive button, then the
        // removal notice.
        press(dialogSaying(menu.getString(R.string.str_remove_account)), DialogInterface.BUTTON_POSITIVE);
        dialogSaying(menu.getString(R.string.str_account_removed));
        RecipientAccounts empty = waitForFragment(menu, RecipientAccounts.class);
        ListView rows = empty.getView().findViewById(R.id.lstAccountsAccountList);
        // The adapter is awaited before counting, because counting with no adapter set would fail.
        // Zero rows show the recipient's single account was removed.
        waitUntil("the account list", () -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getCount());

        click(empty, R.id.btnAccountsAccountBack);
        RecipientDetails back = waitForFragment(menu, RecipientDetails.class);
        waitUntil("the recipient", () -> text(back, R.id.txtRecipientDetailsFirstName).equals("ROSA"));
        click(back, R.id.btnRecipientDetailsDelete);
        // The delete prompt ends with the recipient's first name and a question mark, and the
        // positive button confirms it.
        press(dialogSaying("ROSA?"), DialogInterface.BUTTON_POSITIVE);
        dialogSaying(menu.getString(R.string.str_success_recipient_deactivate));
        Recipients last = waitForFragment(menu, Recipients.class);
        // Waiting for a known recipient first makes sure the list has reloaded before checking
        // that the deleted one is gone.
        waitUntil("the recipients", () -> visibleTexts(last.getView()).contains("Maria Gomez Diaz"));
        assertTrue(!visibleTexts(last.getView()).contains("ROSA PEREZ"));
    }

    /** Each of a recipient's screens keeps the recipient when the screen turns; then an account in Puerto Rico, with its routing number, is added. */
    @Test
    public void aRecipientsScreensKeepTheRecipientWhenTheScreenTurns() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Recipient id 1 is the backend's existing recipient, whose texts below keep mixed case.
        pick(fromDrawer(menu, R.id.btnMenuRecipients, Recipients.class), R.id.lstRecipientsRecipientList, (Recipient r) -> r.getRecipientId() == 1);
        waitForFragment(menu, RecipientDetails.class);
        // Each turn recreates the activity, so menu is reassigned and every fragment is looked up
        // again in the new one.
        menu = turn(menu);
        RecipientDetails details = waitForFragment(menu, RecipientDetails.class);
        waitUntil("the address", () -> text(details, R.id.txtRecipientDetailsStreet).equals("Hidalgo"));

        click(details, R.id.btnRecipientDetailsAccounts);
        waitForFragment(menu, RecipientAccounts.class);
        menu = turn(menu);
        RecipientAccounts accounts = waitForFragment(menu, RecipientAccounts.class);
        assertEquals("Maria", text(accounts, R.id.txtAccountsAccountRecipient));
        pick(accounts, R.id.lstAccountsAccountList, (RecipientAccount a) -> a.getNickname().equals("Maria BBVA"));
        waitForFragment(menu, RecipientAccountDetails.class);
        menu = turn(menu);
        RecipientAccountDetails account = waitForFragment(menu, RecipientAccountDetails.class);
        assertEquals("BBVA Mexico", text(account, R.id.txtAccountsDetailsBank));

        // Back from the account details returns to the accounts list, where Add is pressed.
        click(account, R.id.btnAccountsDetailsBack);
        click(waitForFragment(menu, RecipientAccounts.class), R.id.btnAccountsAccountAdd);
        waitForFragment(menu, AddRecipientAccount.class);
        menu = turn(menu);
        AddRecipientAccount addAccount = waitForFragment(menu, AddRecipientAccount.class);
        // After the turn the add form still names the recipient.
        assertEquals("Maria", text(addAccount, R.id.txtAccountsAddRecipient));
        // With country id 29 and the chosen bank and type, the routing number field must be
        // enabled. The routing and intermediary fields are then filled.
        pick(addAccount, R.id.spinnerAccountsAddCountry, (Country c) -> c.getCountryId() == 29);
        pick(addAccount, R.id.spinnerAccountsAddInstitution, (Bank b) -> b.getBankName().equals("Banco Popular"));
        pick(addAccount, R.id.spinnerAccountsAddAccountType, (AccountType t) -> t.getId() == 1);
        assertTrue(addAccount.getView().findViewById(R.id.txtAccountsAddRoutingNumber).isEnabled());
        type(addAccount, R.id.txtAccountsAddAliasAccount, "Maria Popular");
        type(addAccount, R.id.txtAccountsAddAccountNumber, "1234567890");
        type(addAccount, R.id.txtAccountsAddRoutingNumber, "021502011");
        type(addAccount, R.id.txtAccountsAddIntermediaryName, "Citibank");
        type(addAccount, R.id.txtAccountsAddABAIntermediary, "021000089");
        click(addAccount, R.id.btnAccountsAddAccept);
        // The test ends by picking the new account from the list by its upper-cased nickname.
        pick(waitForFragment(menu, RecipientAccounts.class), R.id.lstAccountsAccountList, (RecipientAccount a) -> a.getNickname().equals("MARIA POPULAR"));
    }

    /** With the backend gone, the recipient's info does not arrive, and Accounts and Delete wait for it. */
    @Test
    public void accountsAndDeleteWaitForTheRecipientsInfo() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        Recipients list = fromDrawer(menu, R.id.btnMenuRecipients, Recipients.class);
        waitUntil("the recipients", () -> visibleTexts(list.getView()).contains("Maria Gomez Diaz"));
        // The backend stops after the list has loaded but before a recipient is opened, so the
        // details request cannot be answered.
        AppDriver.stopBackend();
        pick(list, R.id.lstRecipientsRecipientList, (Recipient r) -> r.getRecipientId() == 1);
        RecipientDetails details = waitForFragment(menu, RecipientDetails.class);
        click(details, R.id.btnRecipientDetailsAccounts);
        // Both buttons are pressed while no info has arrived. The details screen must stay resumed
        // and show none of the recipient's texts.
        click(details, R.id.btnRecipientDetailsDelete);
        assertTrue(details.isResumed());
        assertFalse(visibleTexts(details.getView()).contains("Maria"));
    }
}
