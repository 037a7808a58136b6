/*
 * Exercises both ways to load funds: a prepaid card with a scratch code, and cash paid at a store
 * through a payment library with its own server. chooseLoad opens the load-type list from the
 * drawer and picks position 0 for the card or 1 for cash. openCardLoad and openCashDetails then
 * fill each form, so the tests differ mainly in the code, country or amount they enter and in what
 * they check. Refusals are recognised by dialog text, either the backend's own message or an app
 * string. Some tests stop the backend or the library's server mid-test to reach the failure paths.
 */
package com.peltetec.services.transactions;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.settle;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.visibleTexts;
import static com.peltetec.services.AppDriver.waitForFragment;
import static com.peltetec.services.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.transactions.loadFounds.CashPayment;
import com.peltetec.services.transactions.loadFounds.CashPaymentDetails;
import com.peltetec.services.transactions.loadFounds.CashPaymentFinal;
import com.peltetec.services.transactions.loadFounds.CashPaymentSubmit;
import com.peltetec.services.transactions.loadFounds.LoadFundsCard;
import com.peltetec.services.transactions.loadFounds.TypeLoadFounds;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadFundsTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void loadFundsFromAPrepaidCard() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        LoadFundsCard screen = openCardLoad(menu, "1234");
        click(screen, R.id.btnRegisterCardAccept);
        // The two returned texts are checked separately. The first must name the card by its last
        // digits and the amount, and the second must be the authorization label followed by digits
        // and a period.
        String[] settled = settle(menu, menu.getString(R.string.str_transaction_number));
        assertTrue(settled[0], settled[0].contains("Load from card ****0001") && settled[0].contains("200.00 MXN"));
        // The label string is used as the start of a regex, so the match relies on the label
        // containing no regex metacharacters.
        assertTrue(settled[1], settled[1].matches(menu.getString(R.string.str_auth_number) + "\\d+\\."));
    }

    @Test
    public void aWrongScratchCodeIsRefusedByTheBackend() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // This four-digit code passes the app's format check, so the refusal shown is the
        // backend's message.
        click(openCardLoad(menu, "9999"), R.id.btnRegisterCardAccept);
        dialogSaying("The card is not valid or was already used");
    }

    @Test
    public void aScratchCodeMustHaveFourDigits() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Eight digits fail the app's own four-digit check before anything is sent, and the app's
        // format message is expected.
        click(openCardLoad(menu, "12345678"), R.id.btnRegisterCardAccept);
        dialogSaying(menu.getString(R.string.str_security_code_format));
    }

    @Test
    public void acceptAfterTheAccountsFailedToLoadAsksForAnAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // The backend stops after login, so loading the origin accounts fails when the card form
        // opens.
        AppDriver.stopBackend();
        chooseLoad(menu, 0);
        LoadFundsCard screen = waitForFragment(menu, LoadFundsCard.class);
        // The load-failure dialog is awaited before Accept is pressed, so the message checked next
        // is the one for a missing origin account.
        AppDriver.waitForDialog();
        click(screen, R.id.btnRegisterCardAccept);
        dialogSaying(menu.getString(R.string.str_destination_load_account_null));
    }

    @Test
    public void loadFundsWithCashAtAStore() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Position 1 is the country and 15000 the amount typed as digits. It shows as 150.0 below,
        // so the last two digits are cents.
        openCashDetails(menu, 1, "15000");
        // The screen turns, and the details stay.
        menu = AppDriver.turn(menu);
        CashPaymentDetails details = waitForFragment(menu, CashPaymentDetails.class);
        // The total is read after the turn to show that the details fragment kept it.
        assertEquals("150.0", ((TextView) details.getView().findViewById(R.id.txtCashPaymentDetailsTotal)).getText().toString());
        click(details, R.id.btnCashPaymentDetailsAccept);

        CashPaymentSubmit submit = waitForFragment(menu, CashPaymentSubmit.class);
        // This operation number is reused below to check the instructions, the PDF file name and
        // the email text.
        String operation = ((TextView) submit.getView().findViewById(R.id.txtCashPaymentSubmitTransactionNumber)).getText().toString();
        ListView places = submit.getView().findViewById(R.id.listCashPaymentSubmitInstitutions);
        // Two child rows mean both payment locations were drawn.
        waitUntil("the payment locations", () -> places.getChildCount() == 2);
        assertTrue(visibleTexts(places).toString(), visibleTexts(places).contains("OXXO") && visibleTexts(places).contains("7-Eleven"));
        // The first location is chosen by clicking position 0.
        places.performItemClick(places.getChildAt(0), 0, 0);

        CashPaymentFinal last = waitForFragment(menu, CashPaymentFinal.class);
        String instructions = ((TextView) last.getView().findViewById(R.id.txtCashPaymentFinalAditionalInstructions)).getText().toString();
        // The instructions must carry the same operation number and the chosen store's agreement
        // code.
        assertTrue(instructions, instructions.contains("TransactionID:" + operation) && instructions.contains("AgreementCode:OX-2231"));
        click(last, R.id.btnCashPaymentFinalPdf);
        // The dialog names the PDF by store and operation, and the positive button accepts it.
        // File.length is 0 for a missing file, so the check below covers both existence and
        // content.
        press(dialogSaying(menu.getString(R.string.str_pdf_name) + " OXXO " + operation), DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PDF/OXXO " + operation + ".pdf").length() > 0);

        click(last, R.id.btnCashPaymentFinalEmail);
        dialogSaying(menu.getString(R.string.email_send_1) + " demo@example.com");
        // The first message in the backend's outbox is read, and its recipient and text must match
        // this payment.
        JSONObject mail = AppDriver.backend.outbox().getJSONObject(0);
        assertEquals("demo@example.com", mail.getString("To"));
        // The email shows the amount with two decimals, while the details screen showed 150.0.
        assertTrue(mail.getString("Text"), mail.getString("Text").contains("Give the transaction ID " + operation + " and pay 150.00 MXN in cash."));
    }

    @Test
    public void aCashPaymentTheLibrarysServerRefusesGoesBackToTheSummary() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Guatemala takes cash loads at the backend, but the payment gateway serves no stores there.
        CashPaymentDetails details = openCashDetails(menu, 3, "1000");
        click(details, R.id.btnCashPaymentDetailsAccept);
        // The gateway's refusal shows the app's generic failure message and then returns to the
        // summary.
        dialogSaying(menu.getString(R.string.transaccion_fail));
        waitForFragment(menu, Summary.class);

        // With the library's server down, opening the cash load again shows the library's startup error.
        AppDriver.stopCentral();
        chooseLoad(menu, 1);
        waitForFragment(menu, CashPayment.class);
        // The exact match requires the dialog to hold the library's connection error string and
        // nothing else.
        AppDriver.dialogSayingExactly(menu.getString(R.string.LFDK_ERROR__COULD_NOT_CONNECT_SERVER));
    }

    private static LoadFundsCard openCardLoad(Menu menu, String scratchCode) {
        chooseLoad(menu, 0);
        LoadFundsCard screen = waitForFragment(menu, LoadFundsCard.class);
        // Every card test uses origin account position 1 and the same card number, so only the
        // scratch code varies.
        pick(screen, R.id.spinnerRegisterCardOriginAccount, 1);
        type(screen, R.id.txtRegisterCardCardNumber, "7000000000000001");
        type(screen, R.id.txtRegisterCardScratchCode, scratchCode);
        return screen;
    }

    /** The cash load form filled in (country at that position, amount typed as digits) and sent to the backend. */
    private static CashPaymentDetails openCashDetails(Menu menu, int countryPosition, String amountDigits) {
        chooseLoad(menu, 1);
        CashPayment cash = waitForFragment(menu, CashPayment.class);
        // The country is picked first, then the destination account and the amount, each spinner
        // by position.
        pick(cash, R.id.spinnerCashPaymentCountry, countryPosition);
        pick(cash, R.id.spinnerCashPaymentDestinationAccount, 1);
        type(cash, R.id.txtCashPaymentAmount, amountDigits);
        click(cash, R.id.btnCashPaymentAccept);
        return waitForFragment(menu, CashPaymentDetails.class);
    }

    private static void chooseLoad(Menu menu, int position) {
        // The type list is picked by position: 0 leads to the card form and 1 to the cash form, as
        // the fragments each caller waits for show.
        pick(fromDrawer(menu, R.id.btnMenuLoadFounds, TypeLoadFounds.class), R.id.listTransferTypeList, position);
    }
}
