/*
 * Implements MapContract on top of a Google Maps SupportMapFragment nested in its layout.
 * onViewCreated binds the view and requests the map asynchronously. onMapReady stores the map,
 * turns off the map toolbar, attaches the camera listeners and signals onCleared. Until then map
 * is null, so camera and add calls do nothing. Markers live in a local list and are matched by
 * their snippet, which holds Marker.id. Select and deselect only toggle visibility. Camera events
 * report positions, screen coordinates and zoom to the shared MapCallbacks listener.
 */
package com.gartebex.map.fragments

import android.graphics.Point
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Marker as GmsMarker
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.util.dpToPx
import com.gartebex.chat.toLatLng
import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.databinding.GoogleMapBinding
import com.gartebex.map.tiles.MapType
import com.gartebex.map.tiles.config.MapCallbacks
import com.gartebex.map.tiles.config.TileConfig

class GoogleMapFragment : Fragment(R.layout.fragment_map_google), MapContract, OnMapReadyCallback {

    private lateinit var binding: GoogleMapBinding

    private var map: GoogleMap? = null

    /**
     * Holds only markers the map actually created, so any marker added before onMapReady is
     * absent.
     */
    private val markers = ArrayList<GmsMarker>()

    private var cameraMoveListener: GoogleMap.OnCameraMoveListener = GoogleMap.OnCameraMoveListener { handleCameraMove() }

    private var cameraIdleListener: GoogleMap.OnCameraIdleListener = GoogleMap.OnCameraIdleListener { handleCameraIdle() }

    /**
     * Move cancellations are deliberately ignored.
     */
    private var cameraMoveCanceledListener: GoogleMap.OnCameraMoveCanceledListener = GoogleMap.OnCameraMoveCanceledListener { }

    private fun handleCameraIdle() {
        // After the camera settles, this reports onMapReady and passes the current zoom, not a
        // bearing, to onAzimuthChanged.
        map?.let { m ->
            MapCallbacks.listener?.onMapReady()
            MapCallbacks.listener?.onAzimuthChanged(m.cameraPosition.zoom.toDouble())
        }
    }

    private fun handleCameraMove() {
        map?.let { m ->
            MapCallbacks.listener?.let { callback ->
                val center = Point(binding.root.width / 2, binding.root.height / 2)
                val centerLatLng = m.projection.fromScreenLocation(center) ?: LatLng(0.0, 0.0)
                val position = m.cameraPosition?.target ?: LatLng(0.0, 0.0)
                // The first position is the view centre and the second is the camera target.
                // Bottom padding from setVerticalOffset moves the target into the padded area's
                // centre, so the two can differ.
                callback.onPositionChanged(
                    GpsPosition(centerLatLng.latitude, centerLatLng.longitude),
                    GpsPosition(position.latitude, position.longitude)
                )
            }
            // Passes the on-screen x and y of the camera target; the target is projected twice.
            MapCallbacks.listener?.onZoomChanged(
                m.projection.toScreenLocation(m.cameraPosition?.target ?: LatLng(0.0, 0.0))?.x ?: 0,
                m.projection.toScreenLocation(m.cameraPosition?.target ?: LatLng(0.0, 0.0))?.y ?: 0
            )
            MapCallbacks.listener?.onAzimuthChanged(m.cameraPosition.zoom.toDouble())
        }
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map.apply {
            getUiSettings().setMapToolbarEnabled(false)
            this.setOnCameraMoveListener(cameraMoveListener)
            this.setOnCameraIdleListener(cameraIdleListener)
            this.setOnCameraMoveCanceledListener(cameraMoveCanceledListener)
        }
        // Signals that the map is usable once the camera listeners are in place.
        MapCallbacks.listener?.onCleared()
    }

    override fun centerOnPosition(gpsPosition: GpsPosition) {
        // Jumps instantly to TileConfig.defaultZoomLevel and drops the current zoom, whereas
        // animateToPosition keeps it.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(gpsPosition.toLatLng(), TileConfig.defaultZoomLevel.toFloat()))
    }

    override fun deselectMarker(markerId: String) {
        // Only the first marker with this id is hidden; it stays on the map and in the list.
        markers.firstOrNull { it.getSnippet() == markerId }?.setVisible(false)
    }

    override fun animateToPosition(gpsPosition: GpsPosition) {
        map?.let { map ->
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(gpsPosition.toLatLng(), map.cameraPosition.zoom))
        }
    }

    override fun removeMarker(markerId: String) {
        // Copying, clearing and re-adding avoids changing the list while iterating over it.
        val markersSnapshot = ArrayList(markers)
        markers.clear()
        // Every marker with a matching id gets remove() and leaves the list; the rest keep their order.
        markersSnapshot.forEach {
            if (it.getSnippet() == markerId) {
                it.remove()
            } else {
                markers.add(it)
            }
        }
    }

    override fun setVerticalOffset(offset: Float) {
        // Sets bottom-only padding, converted from dp to pixels, and does nothing before the map
        // is ready.
        map?.setPadding(0, 0, 0, this.resources.dpToPx(offset))
    }

    override fun setTileSource(tileSourceType: MapType) {
//do nothing
    }

    override fun selectMarker(markerId: String) {
        markers.firstOrNull { it.getSnippet() == markerId }?.setVisible(true)
    }

    override fun addMarker(markerModel: Marker) {
        val markerOptions = MarkerOptions().apply {
            // The snippet carries the id that every later lookup matches against.
            snippet(markerModel.id)
            icon(BitmapDescriptorFactory.fromBitmap(markerModel.bitmap))
            anchor(markerModel.anchorY, markerModel.anchorX)
            position(markerModel.position.toLatLng())
            rotation(markerModel.azimuth.toFloat())
            flat(false)
        }

        // If the map is not ready, no marker is created or tracked, so later update and select
        // calls find nothing.
        map?.addMarker(markerOptions)?.let { addedMarker ->
            markers.add(addedMarker)
        }
    }

    override fun updateMarker(markerModel: Marker) {
        // Updates only the first marker with this id, in place; a marker that was never added is
        // not created.
        markers.firstOrNull { it.getSnippet() == markerModel.id }?.apply {
            setSnippet(markerModel.id)
            setIcon(BitmapDescriptorFactory.fromBitmap(markerModel.bitmap))
            setAnchor(markerModel.anchorY, markerModel.anchorX)
            setPosition(markerModel.position.toLatLng())
            setRotation(markerModel.azimuth.toFloat())
            setFlat(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GoogleMapBinding.bind(view)

        // Throws if the container lacks a SupportMapFragment, because a null or other fragment
        // fails the cast.
        childFragmentManager.findFragmentById(R.id.map_google_fragment)
            .let { it as SupportMapFragment }
            .apply { getMapAsync(this@GoogleMapFragment) }
    }

    companion object {
        const val DEFAULT_PADDING = 0
    }
}
