// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: what a new circle is given.
package com.google.android.gms.maps.model;

/**
 * Only these five settings exist here. The library's CircleOptions also takes visibility, z-index
 * and clickability.
 */
public final class CircleOptions {
    LatLng center;
    double radius;
    float strokeWidth = 10f;
    int strokeColor = 0xff000000, fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
