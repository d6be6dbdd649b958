// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(latLng, now.zoom, now.tilt, now.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(now.target, now.zoom + amount, now.tilt, now.bearing);
            }
        };
    }

    /** Fits the bounds into the map's own (padded) size. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                // With no layout yet the view has no size, so this stub fits against zero size and
                // gets a very low zoom, while the real map throws IllegalStateException here.
                return fit(map, bounds, map.contentWidth(), map.contentHeight(), padding);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return fit(map, bounds, width, height, padding);
            }
        };
    }

    // The largest zoom at which the bounds fit in width x height less the padding, centred on them.
    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height, int padding) {
        double size = Projection.worldSize(map.density(), 0);
        double west = Projection.worldX(bounds.southwest, size), east = Projection.worldX(bounds.northeast, size);
        if (east < west) east += size;
        double north = Projection.worldY(bounds.northeast, size), south = Projection.worldY(bounds.southwest, size);
        double zoom = Math.min(log2((width - 2.0 * padding) / (east - west)), log2((height - 2.0 * padding) / (south - north)));
        if (Double.isNaN(zoom)) zoom = map.getMaxZoomLevel();
        LatLng center = Projection.fromWorld((west + east) / 2, (north + south) / 2, size);
        return new CameraPosition(center, (float) zoom, 0, 0);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
