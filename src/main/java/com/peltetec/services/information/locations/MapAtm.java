/*
 * Map screen that searches places of a chosen category around an origin and draws them as markers.
 * The origin is either the device's best last known position, when the "my position" checkbox is
 * on, or the last tapped or supplied point. Searches are handed to ControllerSearchLocations with
 * this fragment, and results come back through setPlacesForUses, which stores them and redraws the
 * map in setLocations. The map is obtained asynchronously, so mMap and the reusable marker options
 * exist only after onMapReady has run.
 */
package com.peltetec.services.information.locations;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.peltetec.CLXAPI.response.CategoryLocation;
import com.peltetec.CLXAPI.response.MapLocation;
import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerSearchLocations;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.adapter.PlacesCategoryAdapter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapAtm extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

    private GoogleMap mMap;
    /**
     * Reused for every result marker in setLocations; each loop pass overwrites its position,
     * title, icon and, when possible, snippet before adding it.
     */
    private MarkerOptions opts;
    /**
     * Reused marker for the tapped or supplied origin point.
     */
    private MarkerOptions originPosition;

    private EditText txtLocationsDirection;
    private Spinner spinnerLocationsPlaces;
    private CheckBox checkBoxLocationMyPosition;
    private Button btnLocationsSearch;

    /**
     * Results of the last search; starts empty, so category changes trigger no search until a
     * first search has returned something.
     */
    private List<MapLocation> mapLocations;
    private LatLng currentLocation;
    private LatLng clickPosition;

    private LocationManager locationManager;

    public MapAtm() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapLocationsMap);

        // Campos y botones
        spinnerLocationsPlaces = createSpinner(R.id.spinnerLocationsPlaces);
        checkBoxLocationMyPosition = createCheckBox(R.id.checkBoxLocationMyPosition);
        txtLocationsDirection = createEditText(R.id.txtLocationsDirection);

        // Variables
        currentLocation = null;
        mapLocations = new ArrayList<>();
        locationManager = (LocationManager) fragmentActivity.getSystemService(Context.LOCATION_SERVICE);

        btnLocationsSearch = createButton(R.id.btnLocationsSearch);
        addField(R.id.fieldLocationMyPosition);
        addText(R.id.txtLocationMyPosition);

        mapFragment.getMapAsync(this);

        initLocationsPlaces();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinnerLocationsPlaces:
                // Re-running the search on a category change only makes sense once results exist;
                // before that, picking a category alone does nothing.
                if (mapLocations.size() > 0)
                    searchLocations();
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The device position is refreshed on every click before dispatch, so the checkbox and
        // search branches see the current fix, or null if none is available.
        currentLocation = getCurrentLocation();
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnLocationsSearch:
                // Button searches use the spinner's position and the typed address text instead of
                // a map coordinate.
                new ControllerSearchLocations(this, spinnerLocationsPlaces.getSelectedItemPosition(), txtLocationsDirection.getText().toString()).execute();
                break;
            case R.id.txtLocationMyPosition:
            case R.id.fieldLocationMyPosition:
                // The checkbox toggles itself; the label and field toggle it here
                checkBoxLocationMyPosition.setChecked(!checkBoxLocationMyPosition.isChecked());
            case R.id.checkBoxLocationMyPosition:
                // Turning "my position" on without a known fix is refused: the box is unchecked
                // again and an error is shown. With a fix, the search button is disabled and the
                // search runs from the device position.
                if (currentLocation != null) {
                    if (checkBoxLocationMyPosition.isChecked()) {
                        btnLocationsSearch.setEnabled(false);
                        searchLocations();
                    }
                } else {
                    checkBoxLocationMyPosition.setChecked(false);
                    showError("No se puede encontrar su ubicacion, favor de activar el gps. ");
                }

                // The search button is re-enabled whenever the box ends up unchecked, including
                // after a refused check.
                if (!checkBoxLocationMyPosition.isChecked())
                    btnLocationsSearch.setEnabled(true);
                break;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        opts = new MarkerOptions();
        originPosition = new MarkerOptions();

        mMap = googleMap;

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Without either location permission the my-location layer stays off and no map click
        // listener is registered, so tapping the map never sets a click origin.
        if (ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(fragmentActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMapClickListener(this);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Taps are ignored while the checkbox is on, because the origin is then the device
        // position.
        if (!checkBoxLocationMyPosition.isChecked()) {
            clickPosition = latLng;
            searchLocations();
        }
    }

    /**
     * Walks every enabled provider's last known fix and keeps the one with the smallest accuracy
     * radius; for example, a GPS fix at 8 m beats a network fix at 30 m. Returns null when no
     * enabled provider has a fix.
     */
    @SuppressLint("MissingPermission")
    private LatLng getCurrentLocation() throws SecurityException {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        LatLng point = null;

        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                    point = new LatLng(bestLocation.getLatitude(), bestLocation.getLongitude());
                }
            }
        }
        return point;
    }

    /**
     * The ids 0, 1 and 2 are the search type ids read back in searchLocations through
     * getSearchTypeId, and 1 is the id that setLocations colours blue.
     */
    public void initLocationsPlaces() {
        List<CategoryLocation> placesCategories = new ArrayList<>();

        placesCategories.add(new CategoryLocation(0, getString(R.string.str_all)));
        placesCategories.add(new CategoryLocation(1, getString(R.string.str_ATM)));
        placesCategories.add(new CategoryLocation(2, getString(R.string.str_merchants)));

        PlacesCategoryAdapter adapter = new PlacesCategoryAdapter(fragmentActivity, android.R.layout.simple_spinner_item, placesCategories);
        spinnerLocationsPlaces.setAdapter(adapter);
    }

    /**
     * Replaces the stored results and the address text; a null position keeps the previous click
     * origin, and the map is redrawn either way.
     */
    public void setPlacesForUses(List<MapLocation> locations, String direction, LatLng position) {
        mapLocations = locations;
        txtLocationsDirection.setText(direction);
        if (position != null) {
            clickPosition = position;
        }
        setLocations();
    }

    /**
     * Location.distanceTo yields metres, so for example 1534.7 m becomes 1.5347 km before
     * rounding.
     */
    private double distanceBetween(LatLng a, LatLng b) {

        Location locationA = new Location("gps");
        Location locationB = new Location("gps");

        locationA.setLatitude(a.latitude);
        locationA.setLongitude(a.longitude);
        locationB.setLatitude(b.latitude);
        locationB.setLongitude(b.longitude);

        double distance = locationA.distanceTo(locationB);

        // Convertir a kilómetros
        double distanceInKm = distance / 1000.0;

        // Devolver la distancia redondeada a dos decimales
        return round(distanceInKm, 2);
    }

    private void searchLocations() {
        boolean checked = checkBoxLocationMyPosition.isChecked();
        // The controller is built with whichever origin the checkbox selects, but it is only
        // executed when that origin is non-null.
        ControllerSearchLocations searchLocations = new ControllerSearchLocations(this, ((CategoryLocation) spinnerLocationsPlaces.getSelectedItem()).getSearchTypeId(), checked ? currentLocation : clickPosition);
        if ((checked && currentLocation != null) || (!checked && clickPosition != null))
            searchLocations.execute();
    }

    private void setLocations() {
        // Clearing first removes earlier origin and result markers, so each redraw shows only the
        // current search.
        mMap.clear();

        float currentZoom = mMap.getCameraPosition().zoom;

        LatLng currentLoc;
        if (this.checkBoxLocationMyPosition.isChecked()) {
            mMap.addMarker(new MarkerOptions().position(this.currentLocation));
            currentLoc = currentLocation;
        } else {
            originPosition.position(clickPosition);
            mMap.addMarker(originPosition);
            currentLoc = clickPosition;
        }

        // Zoom is kept but never below 12: a current zoom of 9 animates to 12, while 15 stays 15.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLoc, currentZoom < 12f ? 12f : currentZoom));

        LatLng deviceLocation = getCurrentLocation();

        for (MapLocation location : mapLocations) {
            opts.position(location.getPosition());
            opts.title(location.getName());
            // The distance snippet is measured from the device's own position, not from the search
            // origin, and is set only when a fix exists.
            if (deviceLocation != null) {
                opts.snippet(distanceBetween(deviceLocation, location.getPosition()) + " km");
            }
            opts.draggable(false);

            // Type id 1 matches the ATM entry created in initLocationsPlaces; any other type is
            // drawn in magenta.
            if (location.getTypeId() == 1)
                opts.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
            else
                opts.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            mMap.addMarker(opts);
        }
    }


    /**
     * Sets a new origin and searches right away; the search still runs only if the checkbox is
     * off, because otherwise the device position is used.
     */
    public void setDirection(LatLng direction) {
        clickPosition = direction;
        searchLocations();
    }

    /**
     * Only updates the address text; no search is started.
     */
    public void setDirection(String direction) {
        txtLocationsDirection.setText(direction);
    }
}
