package com.gartebex.ui.common.map;

import com.google.android.gms.maps.c_2;

/**
 * Binds a c_2.e_2 callback to one fixed GoogleMapFragment instance.
 */
public final class MapCameraListener implements c_2.e_2 {
    public final GoogleMapFragment fragment;

    public MapCameraListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }
}
