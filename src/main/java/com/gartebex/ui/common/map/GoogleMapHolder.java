package com.gartebex.ui.common.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Wraps the GoogleMap passed in; the reference never changes afterwards.
 */
public final class GoogleMapHolder implements GoogleMap.OnMapLoadedCallback {
    public final GoogleMap googleMap;

    public GoogleMapHolder(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    /** Nothing is known to run once the map is loaded; the held map is not touched. */
    @Override
    public final void onMapLoaded() {
    }
}
