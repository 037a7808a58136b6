// Stand-in for Google Maps' UiSettings: the map's controls, kept as they are set.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean mapToolbarEnabled = true;
    boolean myLocationButtonEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
