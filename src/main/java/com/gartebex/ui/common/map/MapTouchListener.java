/*
 * Sends every touch on a view to OsmMapFragment.onMapTouch, together with the MapView captured
 * when the listener was built.
 */
package com.gartebex.ui.common.map;

import android.view.MotionEvent;
import android.view.View;

import org.osmdroid.views.MapView;

public final class MapTouchListener implements View.OnTouchListener {
    public final OsmMapFragment fragment;
    public final MapView mapView;

    public MapTouchListener(OsmMapFragment mapScreen, MapView mapView) {
        this.fragment = mapScreen;
        this.mapView = mapView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        OsmMapFragment.onMapTouch(this.fragment, this.mapView, view, motionEvent);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still runs
        // after the fragment has seen the event.
        return false;
    }
}
