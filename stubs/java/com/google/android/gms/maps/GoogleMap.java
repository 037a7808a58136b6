// Stand-in for Google Maps' GoogleMap (a renderer, and the served one needs AndroidX): it keeps the
// markers it is given and the camera moves, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        // Returns no Marker, unlike the real map, and the kept copy drops icon and draggable.
        markers.add(new MarkerOptions().position(options.getPosition()).title(options.getTitle()).snippet(options.getSnippet()));
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the position at once, where the real map animates there over time.
        cameraPosition = update.position;
    }

    /** The markers shown, in the order they were added. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** A tap on the map at the given point, as a user would make it. */
    public void click(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }
}
