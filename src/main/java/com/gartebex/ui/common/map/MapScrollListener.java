/*
 * Routes osmdroid marker clicks to the static onOverlayClick method of one OsmMapFragment, with
 * the clicked marker and its map.
 */
package com.gartebex.ui.common.map;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public final class MapScrollListener implements Marker.OnMarkerClickListener {
    public final OsmMapFragment fragment;

    public MapScrollListener(OsmMapFragment mapScreen) {
        this.fragment = mapScreen;
    }

    @Override
    public final boolean onMarkerClick(Marker eVent, MapView mapView) {
        OsmMapFragment.onOverlayClick(this.fragment, eVent, mapView);
        // Returns true after the handler runs, so osmdroid counts the click as handled by this
        // listener.
        return true;
    }
}
