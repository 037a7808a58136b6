/*
 * Covers password change from the drawer after a password login. A successful change forces a new
 * login with the new password and sends a confirmation mail. A user without a security question is
 * sent to set one first, and a wrong answer or a mismatched confirmation is refused.
 * openChangePassword waits until the screen shows the question loaded from the backend, fill types
 * all four fields and saves, and mail is checked through the backend's outbox.
 */
package com.peltetec.services.administration;

import static com.peltetec.services.AppDriver.click;
import static com.peltetec.services.AppDriver.dialogSaying;
import static com.peltetec.services.AppDriver.followStartedActivity;
import static com.peltetec.services.AppDriver.fromDrawer;
import static com.peltetec.services.AppDriver.logIn;
import static com.peltetec.services.AppDriver.pick;
import static com.peltetec.services.AppDriver.press;
import static com.peltetec.services.AppDriver.type;
import static com.peltetec.services.AppDriver.waitForFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.administration.password.ChangePassword;
import com.peltetec.services.administration.password.ValidateSecurityQuestion;
import com.peltetec.services.main.Login;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /** Opens Change password and waits for the security question it asks. */
    private static ChangePassword openChangePassword(Menu menu) {
        // The question arrives from the backend after the screen opens; the answer cannot be
        // chosen until it is non-empty.
        ChangePassword screen = fromDrawer(menu, R.id.btnMenuChangePassword, ChangePassword.class);
        AppDriver.waitUntil("the security question", () -> question(screen).length() > 0);
        return screen;
    }

    private static String question(ChangePassword screen) {
        return ((TextView) screen.getView().findViewById(R.id.txtChangePasswordSecurityQuestion)).getText().toString();
    }

    /** The demo user's answers: question 1 (colour) BLUE, question 2 (pet) REX. */
    private static void fill(ChangePassword screen, String old, String newPassword, String confirm, String answer) {
        type(screen, R.id.txtChangePasswordOldPassword, old);
        type(screen, R.id.txtChangePasswordNewPassword, newPassword);
        type(screen, R.id.txtChangePasswordConfirmNewPassword, confirm);
        type(screen, R.id.txtChangePasswordSecurityResponse, answer);
        click(screen, R.id.btnChangePasswordSave);
    }

    @Test
    public void changedPasswordNeedsANewLoginAndTheNewOneWorks() throws Exception {
        Menu menu = logIn("demo@example.com", "Demo1234");
        ChangePassword screen = openChangePassword(menu);
        // Which question is asked can vary, so the answer is picked from the question's text and
        // typed in lower case.
        fill(screen, "Demo1234", "Nueva1234", "Nueva1234", question(screen).contains("colour") ? "blue" : "rex");
        // The success dialog's neutral button ends the session.
        press(dialogSaying(menu.getString(R.string.str_sucess_change_password)), DialogInterface.BUTTON_NEUTRAL);

        FragmentActivity main = (FragmentActivity) followStartedActivity();
        // The next activity is Main, and its container must show Login before the new credentials
        // are typed.
        Login login = waitForFragment(main, R.id.main_frame_container, Login.class);
        type(login, R.id.txtLoginUser, "demo@example.com");
        type(login, R.id.txtLoginPassword, "Nueva1234");
        click(login, R.id.btnLoginContinue);
        // Logging in with the new password must reach Menu.
        assertTrue(followStartedActivity() instanceof Menu);
        JSONArray outbox = AppDriver.backend.outbox();
        // The newest mail in the outbox, its last entry, must be the change notice.
        assertEquals("Password changed", outbox.getJSONObject(outbox.length() - 1).getString("Subject"));
    }

    @Test
    public void aUserWithoutSecurityQuestionSetsOneFirst() throws Exception {
        Menu menu = logIn("luis@example.com", "Luis1234");
        fromDrawer(menu, R.id.btnMenuChangePassword, ChangePassword.class);
        // For a user with no question, opening Change password first shows a warning; accepting it
        // leads to ValidateSecurityQuestion.
        press(dialogSaying(menu.getString(R.string.str_security_question_warning)), DialogInterface.BUTTON_POSITIVE);

        ValidateSecurityQuestion questions = waitForFragment(menu, ValidateSecurityQuestion.class);
        // Spinner position 1 is chosen, and the check below expects the colour question, so that
        // position must map to it.
        pick(questions, R.id.spinnerSecurityQuestionQuestions, 1);
        type(questions, R.id.txtSecurityQuestionAnswer, "azul");
        click(questions, R.id.btnSecurityQuestionsAccept);

        ChangePassword screen = waitForFragment(menu, ChangePassword.class);
        // After saving, the app returns to ChangePassword, which must now show the chosen
        // question.
        AppDriver.waitUntil("the new question", () -> question(screen).equals("What is your favourite colour?"));
    }

    @Test
    public void aWrongSecurityAnswerIsRefused() throws Exception {
        Menu menu = logIn("demo@example.com", "Demo1234");
        ChangePassword screen = openChangePassword(menu);
        // GREEN matches neither stored answer.
        fill(screen, "Demo1234", "Nueva1234", "Nueva1234", "GREEN");
        dialogSaying("Wrong security answer");
        // A refusal leaves ChangePassword in the menu frame container.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.menu_frame_container) instanceof ChangePassword);
    }

    @Test
    public void theNewPasswordMustBeTypedTwiceTheSame() throws Exception {
        Menu menu = logIn("demo@example.com", "Demo1234");
        ChangePassword screen = openChangePassword(menu);
        // The new password and its confirmation differ, so the same-password dialog must appear.
        fill(screen, "Demo1234", "Nueva1234", "Nueva4321", "BLUE");
        dialogSaying(menu.getString(R.string.str_must_be_same_password));
    }
}
