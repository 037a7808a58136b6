/*
 * Registers a new user two ways, without a card and with an existing card, and checks that
 * ConfirmAccount then opens at the code step. openRegister starts the app and waits for the card
 * question that Register raises on arrival. The negative or positive answer decides which first
 * step the test fills. finishRegister fills the shared contact, password and confirmation steps
 * and steps through the confirm and success dialogs. The tests then read the message the backend
 * sent.
 */
package com.peltetec.services.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.CLXAPI.response.Currency;
import com.peltetec.CLXAPI.response.SecurityQuestion;
import com.peltetec.services.AppDriver;
import com.peltetec.services.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void aNewUserRegistersAndConfirmAccountOpensForThatUser() throws Exception {
        Register register = openRegister();
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_NEGATIVE);  // without a card
        AppDriver.pick(register, R.id.spinnerRegisterCurrencyAccount, (Currency c) -> "USD".equals(c.getCurrencyCode()));
        // Choosing a currency raises a warning dialog, which must be dismissed before the form can
        // be filled further.
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_POSITIVE);  // the account's currency warning
        AppDriver.type(register, R.id.txtRegisterFirstName, "Lucia");
        AppDriver.type(register, R.id.txtRegisterLastName, "Perez");
        AppDriver.click(register, R.id.btnRegisterNext);

        ConfirmAccount confirm = finishRegister(register, "lucia@example.com");

        JSONObject sent = lastMessage();
        // The message is addressed to the email in upper case, the same form the confirmation
        // dialog shows.
        assertEquals("LUCIA@EXAMPLE.COM", sent.getString("To"));
        // The code is not fixed, so the test only checks that the message text contains the code
        // the backend recorded.
        assertTrue(sent.getString("Text").contains(sent.getString("Code")));
        assertCodeStep(confirm);
    }

    @Test
    public void aUserRegistersWithHisExistingCard() throws Exception {
        Register register = openRegister();
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_POSITIVE);  // with a card
        // With a card, the first step asks for the card number, expiry month and year, and
        // security code instead of a name and currency.
        AppDriver.type(register, R.id.txtRegisterAccountNumber, "4915661200020001");
        AppDriver.type(register, R.id.txtRegisterMonth, "11");
        AppDriver.type(register, R.id.txtRegisterYear, "28");
        AppDriver.type(register, R.id.txtRegisterSecurityCode, "321");
        AppDriver.click(register, R.id.btnRegisterNext);

        ConfirmAccount confirm = finishRegister(register, "tarjeta@example.com");

        assertEquals("TARJETA@EXAMPLE.COM", lastMessage().getString("To"));
        assertCodeStep(confirm);
    }

    /**
     * Set by openRegister and read by finishRegister, so openRegister must run first in each test.
     */
    private FragmentActivity main;

    private Register openRegister() throws Exception {
        main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.click(login, R.id.btnLoginRegister);
        Register register = AppDriver.waitForFragment(main, R.id.main_frame_container, Register.class);
        // Waiting for the card question dialog here lets callers press its buttons right away.
        AppDriver.waitForDialog();
        return register;
    }

    /** Steps 2 to 4 (contact, password and question, confirmation method), then the register calls. */
    private ConfirmAccount finishRegister(Register register, String email) throws Exception {
        AppDriver.pick(register, R.id.spinnerRegisterCountryCode, (Country c) -> "52".equals(c.getCountryCode()));
        AppDriver.type(register, R.id.txtRegisterCellPhone, "5557778888");
        AppDriver.type(register, R.id.txtRegisterEmail, email);
        AppDriver.click(register, R.id.btnRegisterNext);

        AppDriver.type(register, R.id.txtRegisterPassword, "Clave2024");
        AppDriver.type(register, R.id.txtRegisterPasswordConfirmation, "Clave2024");
        AppDriver.pick(register, R.id.spinnerRegisterQuestion, (SecurityQuestion q) -> q.getSecurityQuestionId() == 1);
        AppDriver.type(register, R.id.txtRegisterSecurityAnswer, "azul");
        AppDriver.click(register, R.id.btnRegisterNext);

        // Method id 2 makes the code go to the email, which the tests then find as the outbox's
        // last entry.
        AppDriver.pick(register, R.id.spinnerRegisterConfirmationMethod, (ConfirmationMethod m) -> m.getMethodId() == 2);
        AppDriver.click(register, R.id.checkBoxRegisterTermCond);
        AppDriver.click(register, R.id.btnRegisterAccept);
        // Before registering, the confirm dialog repeats the email in upper case.
        assertTrue(AppDriver.message(AppDriver.waitForDialog()).contains(email.toUpperCase()));
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_POSITIVE);  // Register
        assertEquals(register.getString(R.string.str_register_recipient_success), AppDriver.message(AppDriver.waitForDialog()));
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_POSITIVE);
        return AppDriver.waitForFragment(main, R.id.main_frame_container, ConfirmAccount.class);
    }

    private static JSONObject lastMessage() {
        JSONArray outbox = AppDriver.backend.outbox();
        // On an empty outbox the index is -1, and optJSONObject returns null rather than throwing.
        return outbox.optJSONObject(outbox.length() - 1);
    }

    /** ConfirmAccount has the user's signature and asks for the code. */
    private static void assertCodeStep(ConfirmAccount confirm) {
        AppDriver.waitUntil("the code step", () -> confirm.getView().findViewById(R.id.fieldActivateUserCode).getVisibility() == View.VISIBLE);
        // The register button now reads the accept text, which marks the form as being in its code
        // step.
        assertEquals(confirm.getString(R.string.str_accept), ((Button) confirm.getView().findViewById(R.id.btnActivateUserRegister)).getText().toString());
    }
}
