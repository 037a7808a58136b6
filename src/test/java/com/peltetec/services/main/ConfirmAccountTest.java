/*
 * Covers activation by confirmation code in two ways: from the login screen, and from the ACTIVATE
 * intent that opens the code step directly. The login route picks confirmation method id 2 and
 * enters the email. It presses Register and waits for the code field. It then opens the contract
 * and reads it as a PDF, and sends the code with the terms box checked. Last, it logs in as the
 * activated user. launchActivate connects a mobile network, starts the intent and returns once the
 * code field is visible, so the other two tests begin at the code step.
 */
package com.peltetec.services.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAccountTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void activateFromLoginWithTheSignedContractAndTheCode() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.click(login, R.id.btnLoginActivateUser);
        ConfirmAccount confirm = AppDriver.waitForFragment(main, R.id.main_frame_container, ConfirmAccount.class);
        // The method is chosen by its id through a predicate rather than by position, so the
        // spinner's order does not change the choice.
        AppDriver.pick(confirm, R.id.spinnerActivateConfirmationMethod, (ConfirmationMethod m) -> m.getMethodId() == 2);
        AppDriver.type(confirm, R.id.txtActivateUserEmail, "pending@example.com");
        AppDriver.click(confirm, R.id.btnActivateUserRegister);
        // The first Register press asks for a code, and the test waits until the code field is
        // visible before going on.
        AppDriver.waitUntil("the code step", () -> confirm.getView().findViewById(R.id.fieldActivateUserCode).getVisibility() == View.VISIBLE);

        AppDriver.click(confirm, R.id.txtActivateUserTermCond);                 // the contract
        // A one-slot array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] viewer = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in the array instead of being read again.
        AppDriver.waitUntil("the contract to open", () -> (viewer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        // The viewer intent's data path is opened as a file, and the contract must have three
        // pages.
        PdfReader contract = new PdfReader(viewer[0].getData().getPath());
        assertEquals(3, contract.getNumberOfPages());
        // Name and date each on its own label's line.
        List<String> page3 = Arrays.asList(PdfTextExtractor.getTextFromPage(contract, 3).split("\n"));
        // The label and the name sit on one line, with any number of spaces between them.
        assertTrue(page3.toString(), page3.stream().anyMatch(l -> l.matches("Nombre / Name: *Pending Person")));
        // The date line needs at least one non-space character after its label, but its value is
        // not compared.
        assertTrue(page3.toString(), page3.stream().anyMatch(l -> l.matches("Fecha / Date: *\\S+")));

        AppDriver.type(confirm, R.id.txtActivateUserCode, "482913");
        // The terms box is checked before the second Register press, which sends the code.
        AppDriver.click(confirm, R.id.checkBoxActivateUserTermCond);
        AppDriver.click(confirm, R.id.btnActivateUserRegister);
        assertEquals(main.getString(R.string.str_success_activate_account), AppDriver.message(AppDriver.waitForDialog()));
        // Accepting the success dialog returns to login, where the newly activated user signs in.
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_POSITIVE);

        login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.type(login, R.id.txtLoginUser, "pending@example.com");
        AppDriver.type(login, R.id.txtLoginPassword, "Pending123");
        AppDriver.click(login, R.id.btnLoginContinue);
        // Continue must start the menu activity, which followStartedActivity is expected to
        // return.
        assertTrue(AppDriver.followStartedActivity() instanceof Menu);
    }

    @Test
    public void theActivateIntentGoesStraightToTheCode() throws Exception {
        // The screen turns, and the code is still asked.
        FragmentActivity activate = AppDriver.turn(launchActivate().getActivity());
        ConfirmAccount confirm = AppDriver.waitForFragment(activate, R.id.main_frame_container, ConfirmAccount.class);
        // The code field must still be visible after the turn, with no method or email step in
        // between.
        AppDriver.waitUntil("the code step", () -> confirm.getView().findViewById(R.id.fieldActivateUserCode).getVisibility() == View.VISIBLE);
        AppDriver.type(confirm, R.id.txtActivateUserCode, "482913");
        AppDriver.click(confirm, R.id.checkBoxActivateUserTermCond);
        AppDriver.click(confirm, R.id.btnActivateUserRegister);

        assertEquals(confirm.getString(R.string.str_success_activate_account), AppDriver.message(AppDriver.waitForDialog()));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheCodeIsAskedAgain() throws Exception {
        ConfirmAccount confirm = launchActivate();
        AppDriver.type(confirm, R.id.txtActivateUserCode, "111111");
        AppDriver.click(confirm, R.id.checkBoxActivateUserTermCond);
        AppDriver.click(confirm, R.id.btnActivateUserRegister);

        // The backend's refusal text appears in the dialog exactly as it was sent.
        assertEquals("Wrong confirmation code", AppDriver.message(AppDriver.waitForDialog()));
        // isShown needs the field and all its parents visible, so this shows the code step is
        // still on screen.
        assertTrue(confirm.getView().findViewById(R.id.fieldActivateUserCode).isShown());
    }

    /** The ACTIVATE screen for the not yet activated user, as the system starts it (UserSession.activateSession's intent). */
    private static ConfirmAccount launchActivate() throws Exception {
        AppDriver.connectMobileNetwork();
        Intent intent = new Intent("com.peltetec.services.ACTIVATE");
        // The extras mirror the activation intent the method's comment names: the onlyCode flag,
        // an empty email, and the phone with its country code.
        intent.putExtra("onlyCode", "onlyCode");
        intent.putExtra("Email", "");
        intent.putExtra("CellPhone", "5550001111");
        intent.putExtra("CountryCode", "52");
        FragmentActivity activate = (FragmentActivity) AppDriver.launch(intent);
        ConfirmAccount confirm = AppDriver.waitForFragment(activate, R.id.main_frame_container, ConfirmAccount.class);
        // Returning only after the code field is visible lets callers type the code at once.
        AppDriver.waitUntil("the code step", () -> confirm.getView().findViewById(R.id.fieldActivateUserCode).getVisibility() == View.VISIBLE);
        return confirm;
    }
}
