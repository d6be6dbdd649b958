/*
 * Forwards each camera-move-start event from a Google map to the static onCameraChanging method of
 * the fragment it holds.
 */
package com.gartebex.ui.common.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Binds an OnCameraMoveStartedListener callback to one fixed GoogleMapFragment instance.
 */
public final class MapScreenListener implements GoogleMap.OnCameraMoveStartedListener {
    public final GoogleMapFragment fragment;

    public MapScreenListener(GoogleMapFragment mapScreen) {
        this.fragment = mapScreen;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // The reason is passed on unchanged and is one of GoogleMap's REASON_ constants, such as
        // REASON_GESTURE.
        GoogleMapFragment.onCameraChanging(this.fragment, reason);
    }
}
