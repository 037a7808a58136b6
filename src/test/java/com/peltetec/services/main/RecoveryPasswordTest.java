/*
 * Walks the whole password recovery: a code is requested by SMS and read back from the backend
 * outbox, the security question is answered, and a new password is set and then used to log in.
 * The recovery fragment uses one button for every step, and the visible field decides what the
 * next press submits. Each press is therefore preceded by a wait for that step's field.
 */
package com.peltetec.services.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.peltetec.CLXAPI.model.ConfirmationMethod;
import com.peltetec.CLXAPI.model.Country;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecoveryPasswordTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    @Test
    public void aCodeBySmsAndTheSecurityAnswerSetANewPasswordThatLogsIn() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.startApp();
        Login login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.click(login, R.id.btnLoginPassRecovery);
        RecoveryPassword recovery = AppDriver.waitForFragment(main, R.id.main_frame_container, RecoveryPassword.class);
        // Method id 1 together with a country code and a cell phone sends the code by SMS, as the
        // outbox check below confirms.
        AppDriver.pick(recovery, R.id.spinnerRecoveryPasswordConfirmationMethod, (ConfirmationMethod m) -> m.getMethodId() == 1);
        AppDriver.pick(recovery, R.id.spinnerRecoveryPasswordCountryCode, (Country c) -> "52".equals(c.getCountryCode()));
        AppDriver.type(recovery, R.id.txtRecoveryPasswordCellphone, "5551234567");
        AppDriver.click(recovery, R.id.btnRecoveryPasswordRecovery);

        AppDriver.waitUntil("the code field", () -> recovery.getView().findViewById(R.id.fieldRecoveryPasswordCode).getVisibility() == View.VISIBLE);
        // The code is not known in advance. It is taken from the last message the backend queued,
        // after checking that it went to the chosen country code and number.
        JSONArray outbox = AppDriver.backend.outbox();
        JSONObject sms = outbox.getJSONObject(outbox.length() - 1);
        assertEquals("+52 5551234567", sms.getString("To"));
        AppDriver.type(recovery, R.id.txtRecoveryPasswordCode, sms.getString("Code"));
        AppDriver.click(recovery, R.id.btnRecoveryPasswordRecovery);

        TextView question = recovery.getView().findViewById(R.id.txtRecoveryPasswordQuestion);
        AppDriver.waitUntil("the security question", () -> question.isShown() && question.getText().length() > 0);
        // Either of the demo user's questions may be asked, so the answer is chosen from the
        // question text: "blue" for the colour question, "rex" otherwise.
        AppDriver.type(recovery, R.id.txtRecoveryPasswordAnswer, question.getText().toString().contains("colour") ? "blue" : "rex");
        AppDriver.type(recovery, R.id.txtRecoveryPasswordNewPassword, "Clave2024");
        AppDriver.type(recovery, R.id.txtRecoveryPasswordConfirmNewPassword, "Clave2024");
        AppDriver.click(recovery, R.id.btnRecoveryPasswordRecovery);
        assertEquals(main.getString(R.string.str_success_password), AppDriver.message(AppDriver.waitForDialog()));
        // The success dialog is closed with its neutral button, which returns to the login screen.
        AppDriver.press(AppDriver.waitForDialog(), DialogInterface.BUTTON_NEUTRAL);

        login = AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);
        AppDriver.type(login, R.id.txtLoginUser, "demo@example.com");
        // Logging in with the new password shows that it replaced the old one.
        AppDriver.type(login, R.id.txtLoginPassword, "Clave2024");
        AppDriver.click(login, R.id.btnLoginContinue);
        assertTrue(AppDriver.followStartedActivity() instanceof Menu);
    }
}
