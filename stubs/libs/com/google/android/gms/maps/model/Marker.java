// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: a marker on the map; it keeps what is set on it.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * Unlike the library's Marker, icon, anchor, rotation and flatness can be set here but not read
 * back. There are no info-window or z-index methods.
 */
public final class Marker {
    private final String id;
    private final Collection<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU, anchorV, rotation, alpha;
    private String title, snippet;
    private boolean visible, flat;
    private Object tag;

    /** Made by GoogleMap.addMarker; remove() takes it out of the owner collection. */
    public Marker(String id, MarkerOptions options, Collection<Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        rotation = options.rotation;
        alpha = options.alpha;
        title = options.title;
        snippet = options.snippet;
        visible = options.visible;
        flat = options.flat;
    }

    public String getId() { return id; }
    public void remove() { owner.remove(this); }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public void setAnchor(float u, float v) { anchorU = u; anchorV = v; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSnippet() { return snippet; }
    public void setSnippet(String snippet) { this.snippet = snippet; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setFlat(boolean flat) { this.flat = flat; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
