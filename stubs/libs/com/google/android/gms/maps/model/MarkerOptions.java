// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: what a new marker is given.
package com.google.android.gms.maps.model;

/**
 * Unlike the library's MarkerOptions, there is no alpha, draggable or zIndex setter. A new
 * marker's alpha stays 1 unless it is changed on the Marker.
 */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorU = .5f, anchorV = 1f, rotation, alpha = 1f;
    String title, snippet;
    boolean visible = true, flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }
}
