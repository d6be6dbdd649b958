// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: the box spanned by some points.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * This stub has no check here, while the real constructor throws IllegalArgumentException when
     * southwest lies north of northeast.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public LatLng getCenter() {
        double east = northeast.longitude < southwest.longitude ? northeast.longitude + 360 : northeast.longitude;
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + east) / 2);
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            // This stub takes a plain min and max, never spanning the antimeridian, unlike the
            // real builder.
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
