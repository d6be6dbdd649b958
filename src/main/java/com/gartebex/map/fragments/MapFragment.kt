/*
 * Shows an osmdroid map inside a fragment and carries out the map contract for callers. Markers
 * are mirrored in a local list so later calls can find them by id. A vertical offset in dp marks a
 * bottom band as covered, and camera moves and reported centers are shifted to the uncovered area.
 * Two map listeners are attached only between onResume and onPause: one forwards every zoom or
 * scroll at once, the other reports position and size at most once per 300 ms. Every contract
 * method reads binding, so none may run before onViewCreated has assigned it.
 */
package com.gartebex.map.fragments

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gartebex.util.dpToPx
import com.gartebex.chat.toFusedLocation
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.databinding.MapViewBinding
import com.gartebex.map.tiles.MapType
import com.gartebex.map.tiles.TileSourceBuilder
import com.gartebex.map.tiles.config.TileConfig
import com.gartebex.map.tiles.config.MapCallbacks.listener

class MapFragment : Fragment(R.layout.fragment_map_osm),
    MapContract {

    internal lateinit var binding: MapViewBinding

    /**
     * Kept in dp and converted with dpToPx at each use; 0 means no covered band, so the visible
     * half height is simply height / 2.
     */
    private var verticalOffset: Float = 0F

    /**
     * Mirrors the markers added to the map view. Lookups compare getId() with the marker id and act on
     * the first match only.
     */
    private val markers = ArrayList<org.osmdroid.views.overlay.Marker>()


    /**
     * Created lazily on the first setVerticalOffset, which is the only place it is placed on the
     * map.
     */
    private val locationOverlay by lazy {
        org.osmdroid.views.overlay.CopyrightOverlay(context).apply {
            setTextSize(10)
        }
    }

    private val eventsReceiver = EventReceiver()

    /**
     * DelayedMapListener waits until events stop for 300 ms and then forwards only the last one,
     * so this callback fires once per gesture rather than once per frame.
     */
    private val eventsOverlay: org.osmdroid.events.DelayedMapListener = org.osmdroid.events.DelayedMapListener(
        object : org.osmdroid.events.MapListener {

            override fun onZoom(event: org.osmdroid.events.ZoomEvent): Boolean {

                listener?.onAzimuthChanged(event.getZoomLevel())

                // Sends both the true center and the offset center, so the listener can use
                // whichever matches the visible area.
                listener?.onPositionChanged(getCenterPosition(), getOffsetCenter())
                listener?.onZoomChanged(getHalfWidth(), getHalfVisibleHeight())

                return true
            }

            override fun onScroll(event: org.osmdroid.events.ScrollEvent): Boolean {

                listener?.onPositionChanged(getCenterPosition(), getOffsetCenter())
                listener?.onZoomChanged(getHalfWidth(), getHalfVisibleHeight())

                return true
            }

        }, 300
    )

    private fun getCenterPosition() =
        binding.mapView.getProjection().getCurrentCenter().let { GpsPosition(it.getLatitude(), it.getLongitude()) }

    /**
     * Keeps the center's x and replaces y with half the uncovered height from the top. Example:
     * height 1000 px and an offset that converts to 200 px give y = 400, and that pixel is
     * converted back to a GeoPoint.
     */
    private fun getOffsetCenter() = with(binding.mapView) {      // вычисляем центр карты с учетом оверлея

        val mapCenter =

            getProjection().toPixels(getCenterPosition().toFusedLocation(), null)

        val halfVisibleScreenHeight =
            (height - resources
                .dpToPx(verticalOffset)) / 2


        val centerOffset = getProjection().fromPixels(
            mapCenter.x,
            halfVisibleScreenHeight
        ) as org.osmdroid.util.GeoPoint

        GpsPosition(centerOffset.getLatitude(), centerOffset.getLongitude())
    }

    private fun getHalfWidth() = binding.mapView.width / 2

    // half of the map height that is not covered by the bottom offset
    private fun getHalfVisibleHeight() = with(binding.mapView) {
        (height - resources.dpToPx(verticalOffset)) / 2
    }


    override fun centerOnPosition(gpsPosition: GpsPosition) = with(binding.mapView) {
        // Converts the position to screen pixels and back at the same x and y, giving a GeoPoint
        // in the projection's terms.
        val position =
            getProjection().fromPixels(
                getProjection().toPixels(
                    gpsPosition.toFusedLocation(),
                    null
                ).x,


                getProjection().toPixels(
                    gpsPosition.toFusedLocation(),
                    null
                ).y
            )

        getController().setZoom(TileConfig.osmMaxZoom)
        // The y shift is -((h - off) / 2 - (h / 2 - off)), which is -off / 2. Example: h = 1000
        // and off = 200 give -(400 - 300) = -100 px, so the point lands in the middle of the
        // uncovered area.
        setExpectedCenter(
            position,
            0L,
            -(((height - resources
                .dpToPx(verticalOffset))
                    / 2)
                    - (height / 2 - resources
                .dpToPx(verticalOffset))
                    ).toLong()
        )
    }


    override fun addMarker(markerModel: Marker) = with(binding.mapView) {
        // The new marker gets the shared click listener, and updateMarker never replaces it.
        markers.add(
            org.osmdroid.views.overlay.Marker(this).apply {

                setId(markerModel.id)
                setIcon(BitmapDrawable(this@MapFragment.resources, markerModel.bitmap))
                setAnchor(markerModel.anchorY, markerModel.anchorX)
                setPosition(markerModel.position.toFusedLocation())
                setRotation(markerModel.azimuth.toFloat())
                setDraggable(false)
                setOnMarkerClickListener(OsmMarkerClickListener.INSTANCE)
            }
        )

        // The marker appended just above is the last element, so it is the one added as an
        // overlay.
        getOverlays().add(markers.last())
        invalidate()
    }


    override fun updateMarker(markerModel: Marker) {

        // Only the first marker with this id changes. Without a match, nothing happens and the map
        // is not redrawn.
        markers.firstOrNull { it.getId() == markerModel.id }?.apply {

            setId(markerModel.id)
            setIcon(BitmapDrawable(resources, markerModel.bitmap))
            setAnchor(markerModel.anchorY, markerModel.anchorX)
            setPosition(markerModel.position.toFusedLocation())
            setRotation(markerModel.azimuth.toFloat())
            setDraggable(false)

            binding.mapView.invalidate()
        }
    }

    override fun removeMarker(markerId: String) = with(binding.mapView) {

        // Iterates over a copy while the live list is cleared and refilled. Unlike the other
        // lookups, every marker with a matching id is dropped from both the list and the overlays.
        ArrayList(markers).let {

            markers.clear()

            it.forEach { marker ->

                if (marker.getId() == markerId) {
                    getOverlays().remove(marker)
                } else {
                    markers.add(marker)
                }
            }
        }
        invalidate()
    }


    override fun selectMarker(markerId: String) {
        markers.firstOrNull { it.getId() == markerId }?.apply {
            setVisible(true)
            binding.mapView.invalidate()
        }
    }

    override fun deselectMarker(markerId: String) {
        markers.firstOrNull { it.getId() == markerId }?.apply {
            setVisible(false)
            binding.mapView.invalidate()
        }
    }

    override fun setTileSource(tileSourceType: MapType) {
        // When build returns null, the current tile provider stays.
        TileSourceBuilder(tileSourceType).build()?.let {
            binding.mapView.setTileProvider(org.osmdroid.tileprovider.MapTileProviderBasic(context, it))
        }
    }

    override fun animateToPosition(gpsPosition: GpsPosition) = with(binding.mapView) {
        // The target's y pixel is lowered by off / 2 before converting back (with h = 1000 and off
        // = 200, by 100 px), matching the shift in centerOnPosition. The move keeps the current
        // zoom and takes 400 ms.
        val position =
            getProjection().fromPixels(
                getProjection().toPixels(
                    gpsPosition.toFusedLocation(),
                    null
                ).x,

                getProjection().toPixels(
                    gpsPosition.toFusedLocation(),
                    null
                ).y - (((height - resources
                    .dpToPx(verticalOffset))
                        / 2)
                        - (height / 2 - resources
                    .dpToPx(verticalOffset))
                        )
            )

        getController().animateTo(
            position,
            getZoomLevelDouble(),
            400L
        )
    }


    override fun setVerticalOffset(offset: Float) {
        binding.mapView.apply {

            this@MapFragment.verticalOffset = offset

            // Removing before adding avoids a duplicate entry and leaves the overlay at the end of
            // the list. The first call also creates it through the lazy delegate.
            getOverlays().remove(locationOverlay)

            locationOverlay.setOffset(
                resources.dpToPx(8F),
                resources.dpToPx(offset)
            )

            getOverlays().add(locationOverlay)
        }
    }

    /**
     * Listeners are removed here and re-added in onResume, so each is registered at most once and
     * only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        binding.mapView.apply {
            onPause()
            removeMapListener(eventsReceiver)
            removeMapListener(eventsOverlay)
        }

    }

    override fun onResume() {
        super.onResume()
        binding.mapView.apply {
            onResume()
            addMapListener(eventsReceiver)
            addMapListener(eventsOverlay)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = MapViewBinding.bind(view)

        // If no tile source can be built, the map is left unconfigured and no layout listener is
        // added.
        TileSourceBuilder(TileConfig.tileSourceType).build()?.let {
            binding.mapView.apply {
                setTileSource(it)
                setMultiTouchControls(true)
                getZoomController().setVisibility(org.osmdroid.views.CustomZoomButtonsController.Visibility.NEVER)
                viewTreeObserver.addOnGlobalLayoutListener(
                    MapLayoutListener(this@MapFragment)
                )
            }
        }

    }

    /**
     * Has no delay, so onMapReady is called on every zoom and every scroll event, not only the
     * first.
     */
    private class EventReceiver : org.osmdroid.events.MapListener {

        override fun onZoom(event: org.osmdroid.events.ZoomEvent): Boolean {
            listener?.onMapReady()
            listener?.onAzimuthChanged(event.getZoomLevel())
            return true
        }

        override fun onScroll(event: org.osmdroid.events.ScrollEvent): Boolean {
            listener?.onMapReady()
            return true
        }
    }
}
