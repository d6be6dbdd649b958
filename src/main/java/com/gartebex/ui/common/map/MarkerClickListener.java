package com.gartebex.ui.common.map;

import com.google.android.gms.maps.c_2;

public final class MarkerClickListener implements c_2.g_2 {
    public final GoogleMapFragment fragment;

    public MarkerClickListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }

    @Override
    public final boolean a(com.google.android.gms.maps.model.g_2 marker) {
        // Every marker goes to the fragment's handler, and the click is always reported handled.
        GoogleMapFragment.handleMarkerClick(this.fragment, marker);
        return true;
    }
}
