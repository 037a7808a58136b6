/*
 * Robolectric tests that drive the app through AppDriver, the way a user does. Before each test a
 * new backend starts; after it, the backend stops once the app's background tasks have ended. Each
 * test logs in as the demo user and reaches a card screen through the shared helpers
 * configurationOf and fillPin. It then checks what the screens show, or what the backend returns
 * when a screen is opened again.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.peltetec.CLXAPI.model.AccountSummary;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.ChangePin;
import com.peltetec.services.information.accountsummary.RequestPlastic;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.accountsummary.SummaryConfiguration;
import com.peltetec.services.information.accountsummary.ViewBarcode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A card's configuration, its PIN, its barcode and a physical card. */
@RunWith(RobolectricTestRunner.class)
public class CardConfigurationTest {

    @Before
    public void servers() throws Exception {
        // Gives each test its own backend, so changes saved by one test are not what the next one
        // reads.
        AppDriver.startServers();
    }

    @After
    public void stop() {
        // stopBackend first waits for the app's queued background tasks, so none of them reaches
        // the next test's backend.
        AppDriver.stopBackend();
    }

    /** Logs in, picks the summary's account at the given position and opens its configuration. */
    static SummaryConfiguration configurationOf(Menu menu, int account) {
        Summary summary = AppDriver.waitForFragment(menu, Summary.class);
        // A position in the summary's account spinner. In these tests, 1 opens the account whose
        // alias is "Main account", and 2 opens the one the request test shows as "Dollars".
        AppDriver.pick(summary, R.id.spinnerAccountSummaryAccounts, account);
        AppDriver.click(summary, R.id.imageSummaryConfig);
        SummaryConfiguration config = AppDriver.waitForFragment(menu, SummaryConfiguration.class);
        AppDriver.quiet(); // the PIN field shows from the start; the configuration is in once its search has answered
        // Waits until the configuration has arrived, shown by the Assign PIN field being visible.
        AppDriver.waitUntil("the configuration", () -> config.getView().findViewById(R.id.fieldAccountConfigurationAssignPIN).isShown());
        return config;
    }

    private static boolean checked(SummaryConfiguration config, int id) {
        // The field and text views are what the test taps; the checkBox views hold the resulting
        // state.
        return ((CheckBox) config.getView().findViewById(id)).isChecked();
    }

    @Test
    public void switchesStatusAndAliasAreSavedAndReadBack() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        SummaryConfiguration config = configurationOf(menu, 2);
        // Starting state on this account: ATM off and status Active.
        assertFalse(checked(config, R.id.checkBoxAccountConfigurationATM));
        assertEquals("Active", ((Spinner) config.getView().findViewById(R.id.spinnerAccountConfigurationStatus)).getSelectedItem());

        // Each tap toggles one switch. Afterwards ATM and MOTO are on and POS is off, while
        // ECommerce is left untouched and stays on.
        AppDriver.click(config, R.id.fieldAccountConfigurationATM);
        AppDriver.click(config, R.id.txtAccountConfigurationMOTO);
        AppDriver.click(config, R.id.fieldAccountConfigurationPOS);
        AppDriver.type(config, R.id.txtAccountConfigurationAlias, "Travel");
        // Position 2 in the status spinner is "Blocked", as read back further down.
        AppDriver.pick(config, R.id.spinnerAccountConfigurationStatus, 2);
        AppDriver.click(config, R.id.btnAccountConfigurationAccept);

        Summary summary = AppDriver.waitForFragment(menu, Summary.class);
        AppDriver.pick(summary, R.id.spinnerAccountSummaryAccounts, 2);
        // The alias typed as "Travel" appears in upper case on the summary.
        assertTrue(AppDriver.visibleTexts(summary.getView()).containsAll(List.of("TRAVEL", "Blocked")));

        // Opening the configuration again reads it from the backend, so the checks below prove the
        // changes were saved.
        SummaryConfiguration again = configurationOf(menu, 2);
        assertTrue(checked(again, R.id.checkBoxAccountConfigurationATM));
        assertTrue(checked(again, R.id.checkBoxAccountConfigurationMOTO));
        assertFalse(checked(again, R.id.checkBoxAccountConfigurationPOS));
        assertTrue(checked(again, R.id.checkBoxAccountConfigurationECommerce));
        assertEquals("Blocked", ((Spinner) again.getView().findViewById(R.id.spinnerAccountConfigurationStatus)).getSelectedItem());
    }

    /** Fills the PIN form for the main account with the given expiry year, security code and PIN. */
    static ChangePin fillPin(Menu menu, String year, String code, String newPin) {
        // Opens the PIN form from the main account's configuration and picks that account again in
        // the form.
        AppDriver.click(configurationOf(menu, 1), R.id.fieldAccountConfigurationAssignPIN);
        ChangePin pin = AppDriver.waitForFragment(menu, ChangePin.class);
        AppDriver.pick(pin, R.id.spinnerChangePinAccounts, 1);
        // Month and year are picked by their shown labels, not by position.
        AppDriver.pick(pin, R.id.spinnerChangePinMonth, "12");
        AppDriver.pick(pin, R.id.spinnerChangePinYear, year);
        AppDriver.type(pin, R.id.txtChangePinSecurityCode, code);
        AppDriver.type(pin, R.id.txtChangePinNewPin, newPin);
        AppDriver.click(pin, R.id.btnChangePinAccept);
        return pin;
    }

    @Test
    public void assignPinWithTheCardsExpiryAndCode() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        // Expiry 2028 with code 123 matches the card, while 2029 in the next test does not.
        fillPin(menu, "2028", "123", "9876");
        AppDriver.dialogSayingExactly("The PIN code was updated.");
        // A successful change returns to the configuration screen.
        AppDriver.waitForFragment(menu, SummaryConfiguration.class);
    }

    @Test
    public void pinWithCardDataThatDoNotMatchIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ChangePin pin = fillPin(menu, "2029", "123", "9876");
        AppDriver.dialogSayingExactly("The card data do not match");
        // After a refusal the PIN form stays open, so the data can be corrected.
        assertTrue(pin.isResumed());
    }

    @Test
    public void viewCardShowsItsBarcodeDrawnAndReadable() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        configurationOf(menu, 1);
        // The screen turns on the configuration and on the barcode; each keeps its account.
        menu = AppDriver.turn(menu);
        SummaryConfiguration config = AppDriver.waitForFragment(menu, SummaryConfiguration.class);
        AppDriver.quiet();
        // Opens the barcode from the configuration, which at this point has been re-created by the
        // screen turn.
        AppDriver.click(config, R.id.fieldAccountConfigurationViewPlastic);
        AppDriver.waitForFragment(menu, ViewBarcode.class);
        menu = AppDriver.turn(menu);
        ViewBarcode barcode = AppDriver.waitForFragment(menu, ViewBarcode.class);
        ImageView image = barcode.getView().findViewById(R.id.imgViewBarcodeBarCode);
        // The image can arrive after the screen shows, because the barcode may first be fetched
        // for the account.
        AppDriver.waitUntil("the barcode", () -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(AppDriver.visibleTexts(barcode.getView()).contains("40019615001"));

        // Reads the drawn pixels back and decodes them with ZXing's CODE_128 reader, so the bars
        // must carry the same digits as the text below them.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("40019615001", new Code128Reader().decode(read).getText());
    }

    @Test
    public void requestPlasticFromTheCardDialogForTheUser() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        AppDriver.waitForFragment(menu, Summary.class);
        // After login a dialog offers the card request; accepting it opens RequestPlastic.
        AppDriver.press(AppDriver.dialogSayingExactly(menu.getString(R.string.str_peltetec_card_request)), DialogInterface.BUTTON_POSITIVE);

        RequestPlastic request = AppDriver.waitForFragment(menu, RequestPlastic.class);
        AppDriver.pick(request, R.id.spinnerRequestPlasticNamePlastic, 0);
        AppDriver.pick(request, R.id.spinnerRequestPlasticAddress, 0);
        // The state list needs at least 2 entries and the account list at least 4 before anything
        // is checked, since both fill in after the earlier choices.
        AppDriver.filled(request, R.id.spinnerRequestPlasticState, 2);
        Spinner accounts = AppDriver.filled(request, R.id.spinnerRequestPlasticAccounts, 4);
        // Opened from the dialog, the form preselects the main account.
        assertEquals("Main account", ((AccountSummary) accounts.getSelectedItem()).getAlias());
        assertTrue(AppDriver.visibleTexts(request.getView()).containsAll(List.of("DEMO USER EXAMPLE", "MADERO", "06000")));
        AppDriver.click(request, R.id.btnRequestPlasticAccept);

        AppDriver.dialogSayingExactly("Your card request was sent.");
        SummaryConfiguration config = configurationOf(menu, 1);
        // Once the request is sent, the main account's configuration no longer offers a card
        // request.
        assertFalse(config.getView().findViewById(R.id.fieldAccountConfigurationRequestPlastic).isShown());
    }

    @Test
    public void requestPlasticFromTheConfigurationIsForThatAccount() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        SummaryConfiguration config = configurationOf(menu, 2);
        // Account 2 still offers the request, because no card has been requested for it.
        AppDriver.waitUntil("the request field", () -> config.getView().findViewById(R.id.fieldAccountConfigurationRequestPlastic).isShown());
        AppDriver.click(config, R.id.fieldAccountConfigurationRequestPlastic);

        RequestPlastic request = AppDriver.waitForFragment(menu, RequestPlastic.class);
        Spinner accounts = AppDriver.filled(request, R.id.spinnerRequestPlasticAccounts, 4);
        // Opened from an account's configuration, the form preselects that same account.
        assertEquals("Dollars", ((AccountSummary) accounts.getSelectedItem()).getAlias());
    }
}
