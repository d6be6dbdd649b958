package com.gartebex.ui.common.map;

import com.google.android.gms.maps.c_2;

/**
 * Binds a c_3 callback to one fixed GoogleMapFragment instance.
 */
public final class MapScreenListener implements c_2.c_3 {
    public final GoogleMapFragment fragment;

    public MapScreenListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }
}
