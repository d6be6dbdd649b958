// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: where the camera looks, and how close.
package com.google.android.gms.maps.model;

/**
 * This stub has no equals, so two positions compare by identity, unlike the real class, which
 * compares fields.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target = new LatLng(0, 0);
        private float zoom, tilt, bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
