// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: a line on the map; getPoints gives a copy, setPoints replaces them.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> owner;
    private List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by GoogleMap.addPolyline; remove() takes it out of the owner collection. */
    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public void remove() { owner.remove(this); }
}
