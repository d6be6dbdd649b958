// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: screen pixels <-> points, Web Mercator with 256 dp tiles, for one camera position.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double size, targetX, targetY, centerX, centerY;
    private final int width, height;

    /**
     * This stub ignores the camera's tilt and bearing, while the real projection accounts for
     * both.
     */
    Projection(CameraPosition camera, float density, int width, int height, int[] padding) {
        this.width = width;
        this.height = height;
        size = worldSize(density, camera.zoom);
        targetX = worldX(camera.target, size);
        targetY = worldY(camera.target, size);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    static double worldSize(float density, float zoom) {
        return 256 * density * Math.pow(2, zoom);
    }

    static double worldX(LatLng p, double size) {
        return (p.longitude + 180) / 360 * size;
    }

    static double worldY(LatLng p, double size) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static LatLng fromWorld(double x, double y, double size) {
        double n = Math.PI - 2 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location, size) - targetX + centerX),
                (int) Math.round(worldY(location, size) - targetY + centerY));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld(targetX + point.x - centerX, targetY + point.y - centerY, size);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
