/*
 * Finds places near a point and hands them, together with a readable address and the point, to a
 * MapAtm fragment. doInBackground geocodes first. An empty direction means latLng is
 * reverse-geocoded into an address string; otherwise the direction text is geocoded into both an
 * address string and a new latLng. The point and SearchTypeId are then posted to the locations
 * search, and the "LocationList" array becomes MapLocation objects. direction and latLng are
 * rewritten during the run, so onPostExecute passes their resolved values rather than the
 * constructor's.
 */
package com.peltetec.services.methods;

import android.location.Address;
import android.location.Geocoder;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.response.MapLocation;
import com.peltetec.services.information.locations.MapAtm;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ControllerSearchLocations extends PeltetecAsyncTask {
    /**
     * Set either by the first constructor or by forward geocoding in doInBackground.
     */
    private LatLng latLng;
    private List<MapLocation> mapLocations;
    /**
     * An empty string selects reverse geocoding, so the constructors that do not take text set it
     * to "" for the isEmpty test.
     */
    private String direction;
    /**
     * The activity constructor does not set this, so it stays at Java's default of 0 and is sent
     * as 0.
     */
    private int SearchTypeId;


    public ControllerSearchLocations(BaseFragment fragment, int SearchTypeId, LatLng latLng) {
        super(fragment);
        this.SearchTypeId = SearchTypeId;
        this.latLng = latLng;
        direction = "";
    }

    /**
     * latLng is left null here until forward geocoding fills it from the text.
     */
    public ControllerSearchLocations(BaseFragment fragment, int SearchTypeId, String direction) {
        super(fragment);
        this.SearchTypeId = SearchTypeId;
        this.direction = direction;
    }

    public ControllerSearchLocations(AppCompatActivity activity) {
        super(activity);
        direction = "";
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        if (super.doInBackground(strings)) return false;
        StringBuilder strReturnedAddress;
        // The device's default locale is passed to Geocoder for its address results.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // The activity constructor sets no latLng, so with it the reverse geocoding below fails.
        if (direction.isEmpty()) {
            try {
                // Only the first match is requested. Geocoder lookups block, which is why they run
                // here on the background thread.
                List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                if (addresses != null) {
                    // An empty result list makes get(0) throw; the catch logs it and direction
                    // stays "".
                    Address returnedAddress = addresses.get(0);
                    strReturnedAddress = new StringBuilder();
                    // Address lines run from index 0 through getMaxAddressLineIndex inclusive,
                    // each followed by a space. For example, lines "A" and "B" give "A B ", and a
                    // result with no lines (index -1) gives "".
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
                    }
                    direction = strReturnedAddress.toString();
                }
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        } else {
            try {
                // Forward geocoding replaces direction with the geocoder's address text and sets
                // latLng from the match. If it fails, direction keeps the caller's text and latLng
                // stays null.
                List<Address> addresses = geocoder.getFromLocationName(direction, 1);
                if (addresses != null) {
                    Address returnedAddress = addresses.get(0);
                    strReturnedAddress = new StringBuilder();
                    for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
                    }
                    direction = strReturnedAddress.toString();
                    latLng = new LatLng(returnedAddress.getLatitude(), returnedAddress.getLongitude());
                }
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        // If geocoding failed, latLng is still null here and no search is sent.
        if (latLng == null) return false;
        try {
            // A failed put is logged and the search is still sent.
            jsonRequest.put("Latitude", latLng.latitude);
            jsonRequest.put("Longitude", latLng.longitude);
            jsonRequest.put("SearchTypeId", SearchTypeId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/Data/Locations/Search", jsonRequest);
        try {
            status = jsonResponse.getJSONObject("Status").getInt("Code");
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Only status 200000 can give true; an empty "LocationList" still returns true with an
        // empty mapLocations.
        if (status == 200000) {
            try {
                JSONArray locationList = jsonResponse.getJSONArray("LocationList");
                mapLocations = new ArrayList<>();
                for (int i = 0; i < locationList.length(); i++) {
                    mapLocations.add(new MapLocation(locationList.getJSONObject(i)));
                }
                return true;
            } catch (Exception e) {
                ControllerLog.sendMessage(e);
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (fragment != null) {
                // Only a fragment of exactly MapAtm receives the results.
                if (fragment.getClass() == MapAtm.class) {
                    ((MapAtm) fragment).setPlacesForUses(mapLocations, direction, latLng);
                }
            }
        }
    }
}
