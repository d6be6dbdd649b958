package com.gartebex.map.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.gartebex.map.tiles.config.MapCallback;
import com.gartebex.map.tiles.config.MapCallbacks;

/**
 * Stateless singleton that forwards marker clicks to the registered MapCallback, if one is set.
 */
public final class GmsMarkerInfoClickListener implements GoogleMap.OnMarkerClickListener {
    public static final GmsMarkerInfoClickListener INSTANCE = new GmsMarkerInfoClickListener();

    @Override
    public final boolean onMarkerClick(Marker marker) {
        MapCallback listener = MapCallbacks.getListener();
        if (listener != null) {
            String markerId = marker.getSnippet();
            // A null id from getSnippet() is passed on as an empty string, so the listener never gets null.
            listener.onRestServerChanged(markerId == null ? "" : markerId);
        }
        // Returning true consumes the click, so the map does not also run its default marker
        // handling.
        return true;
    }

    private GmsMarkerInfoClickListener() {}
}
