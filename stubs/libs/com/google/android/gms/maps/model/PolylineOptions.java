// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: what a new line is given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10f;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) this.points.add(point);
        return this;
    }
}
