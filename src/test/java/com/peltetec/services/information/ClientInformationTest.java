/*
 * Exercises the client information screen for two kinds of user. A new, unverified user must
 * complete the form before the account summary opens; a verified user may change only some fields.
 * Each flow fills the form, saves, reopens the screen from the drawer and reads the stored values
 * back. loaded waits for the backend-filled spinners before any field is read or set. A third test
 * shows that an email belonging to another user is refused and the old email is kept.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;

import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.accountsummary.Summary;
import com.peltetec.services.information.clientinfo.ClientInformation;
import com.peltetec.services.main.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The client's personal data, occupation and address, shown, completed and updated. */
@RunWith(RobolectricTestRunner.class)
public class ClientInformationTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    static ClientInformation loaded(ClientInformation screen) {
        // The three spinners filled from the backend must have their entries before a pick by
        // label can find them.
        AppDriver.filled(screen, R.id.spinnerClientInformationCountry, 2);
        AppDriver.filled(screen, R.id.spinnerClientInformationOccupation, 2);
        AppDriver.filled(screen, R.id.spinnerClientInformationCountryCode, 2);
        AppDriver.quiet();
        return screen;
    }

    /** The label the spinner shows for its chosen entry. */
    static String chosen(ClientInformation screen, int spinnerId) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        // Builds the view of the selected row through the adapter and joins its visible texts with
        // spaces, so a row with several labels gives one string.
        return String.join(" ", AppDriver.visibleTexts(spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)));
    }

    @Test
    public void unverifiedUserCompletesTheDataAndIsVerified() throws Exception {
        Menu menu = AppDriver.logIn("nuevo@example.com", "Nuevo1234");
        ClientInformation info = loaded(AppDriver.waitForFragment(menu, ClientInformation.class));
        // Until the data are complete, the account summary button in the menu is disabled.
        assertFalse(menu.findViewById(R.id.btnMenuAccountSummary).isEnabled());
        assertTrue(AppDriver.visibleTexts(info.getView()).containsAll(List.of("NUEVO", "CLIENTE", "NUEVO@EXAMPLE.COM")));

        AppDriver.type(info, R.id.txtClientInformationSecondLastName, "Rios");
        // The month argument 4 shows as MAY, because the picker counts months from zero.
        AppDriver.pickDate(info, R.id.txtClientInformationBirthday, 1995, 4, 20);
        AppDriver.pick(info, R.id.spinnerClientInformationGender, 2);
        AppDriver.pick(info, R.id.spinnerClientInformationCountryBirth, "Mexico");
        AppDriver.pick(info, R.id.spinnerClientInformationOccupation, "Student");
        AppDriver.pick(info, R.id.spinnerClientInformationCountry, "Mexico");
        // Waits after the country is chosen, so the states for that country are in before the
        // state is picked by label.
        AppDriver.quiet();
        AppDriver.pick(info, R.id.spinnerClientInformationState, "Jalisco");
        AppDriver.type(info, R.id.txtClientInformationCity, "Guadalajara");
        AppDriver.type(info, R.id.txtClientInformationSuburb, "Centro");
        AppDriver.type(info, R.id.txtClientInformationStreet, "Hidalgo");
        AppDriver.type(info, R.id.txtClientInformationNumStreet, "45");
        AppDriver.type(info, R.id.txtClientInformationZipCode, "44100");
        AppDriver.click(info, R.id.btnClientInformationAccept);

        // Completing the data ends the session: accepting the dialog leads to the login screen in
        // a new activity.
        AppDriver.press(AppDriver.dialogSayingExactly(menu.getString(R.string.str_return_login_screen)), DialogInterface.BUTTON_POSITIVE);
        FragmentActivity main = (FragmentActivity) AppDriver.followStartedActivity();
        AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);

        // This time login reaches the summary, so the user now counts as verified.
        Menu again = AppDriver.logIn("nuevo@example.com", "Nuevo1234");
        AppDriver.waitForFragment(again, Summary.class);
        ClientInformation saved = loaded(AppDriver.fromDrawer(again, R.id.btnMenuClientInformation, ClientInformation.class));
        // Saved texts come back in capitals, with the birthday in month/day/year form.
        assertTrue(AppDriver.visibleTexts(saved.getView()).containsAll(List.of("RIOS", "MAY/20/1995", "GUADALAJARA", "CENTRO", "HIDALGO", "45", "44100")));
        assertEquals("Student", chosen(saved, R.id.spinnerClientInformationOccupation));
        assertEquals("Jalisco", chosen(saved, R.id.spinnerClientInformationState));
    }

    @Test
    public void verifiedUserUpdatesOccupationAndAddress() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ClientInformation info = loaded(AppDriver.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(info.getView()).containsAll(List.of("DEMO", "USER", "EXAMPLE", "JAN/15/1990", "MADERO", "06000")));
        assertEquals("Self-employed", chosen(info, R.id.spinnerClientInformationOccupation));
        // For a verified user the name fields are locked; only fields such as occupation and
        // street are edited.
        assertFalse(info.getView().findViewById(R.id.txtClientInformationFirstName).isEnabled());

        AppDriver.pick(info, R.id.spinnerClientInformationOccupation, "Retired");
        AppDriver.type(info, R.id.txtClientInformationStreet, "Bolivar");
        AppDriver.click(info, R.id.btnClientInformationAccept);
        AppDriver.press(AppDriver.dialogSayingExactly(menu.getString(R.string.str_success_client_information)), DialogInterface.BUTTON_POSITIVE);
        // After the success dialog, the app goes back to the summary.
        AppDriver.waitForFragment(menu, Summary.class);

        ClientInformation saved = loaded(AppDriver.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(saved.getView()).contains("BOLIVAR"));
        assertEquals("Retired", chosen(saved, R.id.spinnerClientInformationOccupation));
    }

    @Test
    public void anEmailOfAnotherUserIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ClientInformation info = loaded(AppDriver.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        AppDriver.type(info, R.id.txtClientInformationEmail, "ana@example.com");
        AppDriver.click(info, R.id.btnClientInformationAccept);

        AppDriver.press(AppDriver.dialogSayingExactly(menu.getString(R.string.str_400074_update)), DialogInterface.BUTTON_POSITIVE);
        // The test leaves through the summary and reopens the screen, so the screen shows what the
        // backend kept rather than the typed text.
        AppDriver.fromDrawer(menu, R.id.btnMenuAccountSummary, Summary.class);
        ClientInformation again = loaded(AppDriver.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        // The stored email is unchanged.
        assertTrue(AppDriver.visibleTexts(again.getView()).contains("DEMO@EXAMPLE.COM"));
    }
}
