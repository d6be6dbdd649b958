/*
 * One shared osmdroid marker click listener that handles every marker click by doing nothing and
 * reporting it as handled.
 */
package com.gartebex.ui.common.map;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public final class EmptyMapListenerAlt implements Marker.OnMarkerClickListener {

    /**
     * With the constructor private, this field holds the only instance.
     */
    public static final EmptyMapListenerAlt instance = new EmptyMapListenerAlt();

    private EmptyMapListenerAlt() {
    }

    @Override
    public final boolean onMarkerClick(Marker eVent, MapView mapView) {
        // Consumes the click without doing anything.
        return true;
    }
}
