package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 4: the client's personal data, occupation and address, shown, completed and updated. */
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
        Screens.filled(screen, R.id.spinnerClientInformationCountry, 2);
        Screens.filled(screen, R.id.spinnerClientInformationOccupation, 2);
        Screens.filled(screen, R.id.spinnerClientInformationCountryCode, 2);
        Screens.settled();
        return screen;
    }

    @Test
    public void unverifiedUserCompletesTheDataAndIsVerified() throws Exception {
        Menu menu = AppDriver.logIn("nuevo@example.com", "Nuevo1234");
        ClientInformation info = loaded(Screens.shown(menu, ClientInformation.class));
        assertFalse(menu.findViewById(R.id.btnMenuAccountSummary).isEnabled());
        assertTrue(AppDriver.visibleTexts(info.getView()).containsAll(List.of("NUEVO", "CLIENTE", "NUEVO@EXAMPLE.COM")));

        AppDriver.type(info, R.id.txtClientInformationSecondLastName, "Rios");
        AppDriver.click(info, R.id.txtClientInformationBirthday);
        AppDriver.waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 4, 20);
        Screens.tap(picker, DialogInterface.BUTTON_POSITIVE);
        Screens.choose(info, R.id.spinnerClientInformationGender, 2);
        Screens.choose(info, R.id.spinnerClientInformationCountryBirth, "Mexico");
        Screens.choose(info, R.id.spinnerClientInformationOccupation, "Student");
        Screens.choose(info, R.id.spinnerClientInformationCountry, "Mexico");
        Screens.settled();
        Screens.choose(info, R.id.spinnerClientInformationState, "Jalisco");
        AppDriver.type(info, R.id.txtClientInformationCity, "Guadalajara");
        AppDriver.type(info, R.id.txtClientInformationSuburb, "Centro");
        AppDriver.type(info, R.id.txtClientInformationStreet, "Hidalgo");
        AppDriver.type(info, R.id.txtClientInformationNumStreet, "45");
        AppDriver.type(info, R.id.txtClientInformationZipCode, "44100");
        AppDriver.click(info, R.id.btnClientInformationAccept);

        Screens.tap(Screens.dialogSaying(menu.getString(R.string.str_return_login_screen)), DialogInterface.BUTTON_POSITIVE);
        FragmentActivity main = (FragmentActivity) AppDriver.followStartedActivity();
        AppDriver.waitForFragment(main, R.id.main_frame_container, Login.class);

        Menu again = AppDriver.logIn("nuevo@example.com", "Nuevo1234");
        Screens.shown(again, Summary.class);
        ClientInformation saved = loaded(Screens.fromDrawer(again, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(saved.getView()).containsAll(List.of("RIOS", "MAY/20/1995", "GUADALAJARA", "CENTRO", "HIDALGO", "45", "44100")));
        assertEquals("Student", Screens.chosen(saved, R.id.spinnerClientInformationOccupation));
        assertEquals("Jalisco", Screens.chosen(saved, R.id.spinnerClientInformationState));
    }

    @Test
    public void verifiedUserUpdatesOccupationAndAddress() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ClientInformation info = loaded(Screens.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(info.getView()).containsAll(List.of("DEMO", "USER", "EXAMPLE", "JAN/15/1990", "MADERO", "06000")));
        assertEquals("Self-employed", Screens.chosen(info, R.id.spinnerClientInformationOccupation));
        assertFalse(info.getView().findViewById(R.id.txtClientInformationFirstName).isEnabled());

        Screens.choose(info, R.id.spinnerClientInformationOccupation, "Retired");
        AppDriver.type(info, R.id.txtClientInformationStreet, "Bolivar");
        AppDriver.click(info, R.id.btnClientInformationAccept);
        Screens.tap(Screens.dialogSaying(menu.getString(R.string.str_success_client_information)), DialogInterface.BUTTON_POSITIVE);
        Screens.shown(menu, Summary.class);

        ClientInformation saved = loaded(Screens.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(saved.getView()).contains("BOLIVAR"));
        assertEquals("Retired", Screens.chosen(saved, R.id.spinnerClientInformationOccupation));
    }

    @Test
    public void anEmailOfAnotherUserIsRefused() throws Exception {
        Menu menu = AppDriver.logIn("demo@example.com", "Demo1234");
        ClientInformation info = loaded(Screens.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        AppDriver.type(info, R.id.txtClientInformationEmail, "ana@example.com");
        AppDriver.click(info, R.id.btnClientInformationAccept);

        Screens.tap(Screens.dialogSaying(menu.getString(R.string.str_400074_update)), DialogInterface.BUTTON_POSITIVE);
        Screens.fromDrawer(menu, R.id.btnMenuAccountSummary, Summary.class);
        ClientInformation again = loaded(Screens.fromDrawer(menu, R.id.btnMenuClientInformation, ClientInformation.class));
        assertTrue(AppDriver.visibleTexts(again.getView()).contains("DEMO@EXAMPLE.COM"));
    }
}
