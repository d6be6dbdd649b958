/*
 * Routes Google Maps marker taps to the static handleMarkerClick method of one GoogleMapFragment.
 */
package com.gartebex.ui.common.map;

import com.google.android.gms.maps.GoogleMap;

public final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final GoogleMapFragment fragment;

    public MarkerClickListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }

    @Override
    public final boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        GoogleMapFragment.handleMarkerClick(this.fragment, marker);
        // Returning true tells Google Maps the tap is handled, so its default camera move and info
        // window are skipped.
        return true;
    }
}
