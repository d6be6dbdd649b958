/*
 * Handles a tap on an osmdroid marker by passing the marker's id to the shared map callback
 * through onRestServerChanged. Nothing is sent when no callback is registered, and every tap goes
 * through the single INSTANCE.
 */
package com.gartebex.map.fragments;

import com.gartebex.map.tiles.config.MapCallback;
import com.gartebex.map.tiles.config.MapCallbacks;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public final class OsmMarkerClickListener implements Marker.OnMarkerClickListener {
    public static final OsmMarkerClickListener INSTANCE = new OsmMarkerClickListener();

    @Override
    public final boolean onMarkerClick(Marker clickedMarker, MapView mapView) {
        MapCallback listener = MapCallbacks.getListener();
        if (listener != null) {
            // The id goes to the callback exactly as getId() returns it, with no null check.
            listener.onRestServerChanged(clickedMarker.getId());
        }
        // Returning true reports the tap as consumed.
        return true;
    }

    private OsmMarkerClickListener() {}
}
