package com.gartebex.ui.common.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Binds a GoogleMap.OnMapClickListener callback to one fixed GoogleMapFragment instance.
 */
public final class MapCameraListener implements GoogleMap.OnMapClickListener {
    public final GoogleMapFragment fragment;

    public MapCameraListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }

    @Override
    public final void onMapClick(com.google.android.gms.maps.model.LatLng point) {
        // A tap on the map itself drops the selected pickup point.
        GoogleMapFragment.onPresenterIdle(this.fragment);
    }
}
