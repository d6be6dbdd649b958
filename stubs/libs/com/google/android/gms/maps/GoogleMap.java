// Stand-in for play-services-maps (com.google.android.gms.maps), not served by the registry: keeps camera and map objects, calls the listeners; no tiles.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int markerCount;
    private boolean cameraEventPosted;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraMoveCanceledListener cameraMoveCanceledListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    int contentWidth() {
        return Math.max(0, view.getWidth() - padding[0] - padding[2]);
    }

    int contentHeight() {
        return Math.max(0, view.getHeight() - padding[1] - padding[3]);
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public float getMinZoomLevel() { return MIN_ZOOM; }
    /**
     * Both zoom limits are fixed values in this stub, while the real map reports a maximum zoom
     * that depends on map type and location.
     */
    public float getMaxZoomLevel() { return MAX_ZOOM; }

    public Projection getProjection() {
        return new Projection(camera, density(), view.getWidth(), view.getHeight(), padding.clone());
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** Moves at once; the callback hears onFinish after the camera events. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // This stub ignores durationMs, jumps at once and never calls onCancel, while the real map
        // animates over the duration and calls onCancel when another move or gesture interrupts
        // it.
        setCamera(update.apply(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (callback != null) handler.post(callback::onFinish);
    }

    private void setCamera(CameraPosition position, final int reason) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        if (position.target.equals(camera.target) && zoom == camera.zoom) return;
        camera = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        if (cameraEventPosted) return;
        cameraEventPosted = true;
        handler.post(() -> {
            cameraEventPosted = false;
            if (cameraMoveStartedListener != null) cameraMoveStartedListener.onCameraMoveStarted(reason);
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) { cameraIdleListener = listener; }
    public void setOnCameraMoveListener(OnCameraMoveListener listener) { cameraMoveListener = listener; }
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) { cameraMoveStartedListener = listener; }
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) { cameraMoveCanceledListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    /** The map counts as loaded once its view is attached and laid out. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // The real callback waits until the map's tiles have been drawn, while this stub runs it
        // on the view's next post.
        if (callback != null) view.post(callback::onMapLoaded);
    }

    // A tap hits the top-most visible marker within 24 dp, else the map.
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float reach = 24 * density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            Point p = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= reach) {
                if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
                // When no marker listener is set or it returns false, this stub goes on to
                // onMapClick, while the real map shows the marker's info window, moves the camera
                // to it and reports no map click.
                break;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
    }

    void onDrag(float dx, float dy) {
        if (!uiSettings.gestures) return;
        if (cameraEventPosted && cameraMoveCanceledListener != null) cameraMoveCanceledListener.onCameraMoveCanceled();
        Projection projection = getProjection();
        Point target = projection.toScreenLocation(camera.target);
        LatLng next = projection.fromScreenLocation(new Point(Math.round(target.x - dx), Math.round(target.y - dy)));
        setCamera(new CameraPosition(next, camera.zoom, camera.tilt, camera.bearing), OnCameraMoveStartedListener.REASON_GESTURE);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
