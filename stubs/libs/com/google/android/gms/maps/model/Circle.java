// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: a circle on the map (centre and radius in metres).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final Collection<Circle> owner;
    private final LatLng center;
    private final double radius;

    /** Made by GoogleMap.addCircle; remove() takes it out of the owner collection. */
    public Circle(CircleOptions options, Collection<Circle> owner) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
    }

    public void remove() { owner.remove(this); }
}
