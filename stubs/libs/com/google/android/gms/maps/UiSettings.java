// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: the map's controls; there are none to show, gestures can be switched off.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean compass = true, mapToolbar = true, myLocationButton = true, gestures = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public void setMapToolbarEnabled(boolean enabled) { mapToolbar = enabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setAllGesturesEnabled(boolean enabled) { gestures = enabled; }
}
