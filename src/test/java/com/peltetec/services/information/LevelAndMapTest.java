/*
 * Checks the level screen and the ATM and merchant map, both reached by restarting Menu with its
 * "Fragments" extra. restartWith reuses the logged-in Menu's intent, so every extra already on it
 * is kept. mapOf takes the GoogleMap from the screen's child map fragment. The map tests grant
 * fine location first. One test taps the map and expects ATM markers around the tapped point; the
 * other asks for the user's position with no fix and expects a refusal.
 */
package com.peltetec.services.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peltetec.services.AppDriver;
import com.peltetec.services.Menu;
import com.peltetec.services.R;
import com.peltetec.services.information.levelInfo.LevelInfo;
import com.peltetec.services.information.locations.MapAtm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account level and its limits, and the ATM and merchant map. Menu opens them only from
 * its "Fragments" extra, which PeltetecLanguageBuilder writes as Class.toString() values when it
 * restarts the Menu; the Menu is restarted here the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelAndMapTest {

    @Before
    public void servers() throws Exception {
        AppDriver.startServers();
    }

    @After
    public void stop() {
        AppDriver.stopBackend();
    }

    /** Finishes the Menu and starts it again with its intent carrying the "Fragments" extra. */
    static Menu restartWith(Menu menu, Class<?> screen) throws Exception {
        Intent intent = menu.getIntent();
        // Class.toString() gives "class " followed by the full class name, which is the form Menu
        // looks for.
        intent.putExtra("Fragments", new String[]{screen.toString()});
        // The old Menu is finished before a new one is launched from the same intent.
        menu.finish();
        return (Menu) AppDriver.launch(intent);
    }

    static GoogleMap mapOf(MapAtm screen) {
        // A one-element array lets the callback store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.mapLocationsMap)).getMapAsync(m -> map[0] = m);
        // Gives the map only if the callback ran before getMapAsync returned; otherwise the result
        // is null.
        return map[0];
    }

    @Test
    public void levelInfoShowsTheUsersLevelAndEachLevelsLimits() throws Exception {
        Menu menu = restartWith(AppDriver.logIn("demo@example.com", "Demo1234"), LevelInfo.class);
        LevelInfo level = AppDriver.waitForFragment(menu, LevelInfo.class);
        ListView levels = level.getView().findViewById(R.id.lstLevelInfoListLevels);
        // The list's adapter is null until the levels arrive.
        AppDriver.waitUntil("the levels", () -> levels.getAdapter() != null);

        assertTrue(AppDriver.visibleTexts(level.getView()).contains("Standard"));
        assertEquals(3, levels.getAdapter().getCount());
        // Row 2 is the third level; its texts hold the name and both limits, each with a dollar
        // sign and two decimals.
        String premium = String.join(" ", AppDriver.visibleTexts(levels.getAdapter().getView(2, null, levels)));
        assertTrue(premium, premium.contains("Premium") && premium.contains("$100000.00") && premium.contains("$20000.00"));
    }

    @Test
    public void tapOnTheMapShowsTheAtmsAroundIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Menu menu = restartWith(AppDriver.logIn("demo@example.com", "Demo1234"), MapAtm.class);
        MapAtm screen = AppDriver.waitForFragment(menu, MapAtm.class);
        AppDriver.pick(screen, R.id.spinnerLocationsPlaces, "ATMs");
        GoogleMap map = mapOf(screen);
        // Tapping the map is the action that searches for ATMs around that point.
        map.click(new LatLng(19.4326, -99.1332));

        AppDriver.waitUntil("the markers", () -> map.getMarkers().size() > 1);
        List<String> titles = new ArrayList<>();
        for (MarkerOptions marker : map.getMarkers())
            titles.add(marker.getTitle());
        // The first marker is left out of the comparison; the rest must be exactly these two ATMs,
        // in this order.
        assertEquals(List.of("ATM Zocalo", "ATM Reforma"), titles.subList(1, titles.size()));
        // The camera moves to the tapped latitude, checked to within 1e-6.
        assertEquals(19.4326, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void myPositionWithoutAFixIsRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Menu menu = restartWith(AppDriver.logIn("demo@example.com", "Demo1234"), MapAtm.class);
        MapAtm screen = AppDriver.waitForFragment(menu, MapAtm.class);
        AppDriver.click(screen, R.id.txtLocationMyPosition);

        // With no location fix, this exact message is shown, the my-position box stays unchecked
        // and no marker is placed.
        AppDriver.dialogSayingExactly("No se puede encontrar su ubicacion, favor de activar el gps. ");
        assertFalse(((CheckBox) screen.getView().findViewById(R.id.checkBoxLocationMyPosition)).isChecked());
        assertTrue(mapOf(screen).getMarkers().isEmpty());
    }
}
