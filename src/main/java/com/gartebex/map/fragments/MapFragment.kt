package com.gartebex.map.fragments

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gartebex.chat.dpToPx
import com.gartebex.chat.toFusedLocation
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.databinding.MapViewBinding
import com.gartebex.map.tiles.MapType
import com.gartebex.map.tiles.TileSourceBuilder
import com.gartebex.map.tiles.config.TileConfig
import com.gartebex.map.tiles.config.listener

class MapFragment : Fragment(R.layout.fragment_map_osm),
    MapContract {

    private lateinit var binding: MapViewBinding

    private var verticalOffset: Float = 0F

    /**
     * Mirrors the markers added to the map view. Lookups compare j() with the marker id and act on
     * the first match only.
     */
    private val markers = ArrayList<org.osmdroid.views.g.f_2>()


    private val locationOverlay by lazy {
        org.osmdroid.views.g.a(context).apply {
            j(10)
        }
    }

    private val eventsReceiver = EventReceiver()

    private val eventsOverlay: h.b.c.a = h.b.c.a(
        object : h.b.c.c_2 {

            override fun a(event: h.b.c.e_2): Boolean {

                listener?.onAzimuthChanged(event.b())

                listener?.onMapMoved(getCenterPosition(), getOffsetCenter())
                listener?.onZoomChanged(getHalfWidth(), getHalfVisibleHeight())

                return true
            }

            override fun b(event: h.b.c.d_2): Boolean {

                listener?.onMapMoved(getCenterPosition(), getOffsetCenter())
                listener?.onZoomChanged(getHalfWidth(), getHalfVisibleHeight())

                return true
            }

        }, 300
    )

    private fun getCenterPosition() =
        binding.osmMapView.y().g().let { GpsPosition(it.b(), it.a()) }

    private fun getOffsetCenter() = with(binding.osmMapView) {      // вычисляем центр карты с учетом оверлея

        val mapCenter =

            y().J(getCenterPosition().toFusedLocation(), null)

        // Example: a view 1000 px high with an offset of 200 px after conversion gives (1000 -
        // 200) / 2 = 400 px.
        val halfVisibleScreenHeight =
            (height - resources
                .dpToPx(verticalOffset)) / 2


        val centerOffset = y().c(
            mapCenter.x,
            halfVisibleScreenHeight
        ) as h.b.e.f_2

        GpsPosition(centerOffset.b(), centerOffset.a())
    }

    private fun getHalfWidth() = binding.osmMapView.width / 2

    // half of the map height that is not covered by the bottom offset
    private fun getHalfVisibleHeight() = with(binding.osmMapView) {
        (height - resources.dpToPx(verticalOffset)) / 2
    }


    override fun centerOnPosition(gpsPosition: GpsPosition) = with(binding.osmMapView) {
        val position =
            y().c(
                y().J(
                    gpsPosition.toFusedLocation(),
                    null
                ).x,


                y().J(
                    gpsPosition.toFusedLocation(),
                    null
                ).y
            )

        n().h(TileConfig.osmMaxZoom)
        // The last argument works out to minus half the converted offset: height 1000 and offset
        // 200 give -((800 / 2) - (500 - 200)) = -100.
        Q(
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


    override fun addMarker(markerModel: Marker) = with(binding.osmMapView) {
        // Ids are not checked for uniqueness, so with a repeated id the earlier marker is the one
        // later lookups find.
        markers.add(
            org.osmdroid.views.g.f_2(this).apply {

                m(markerModel.id)
                u(BitmapDrawable(this@MapFragment.resources, markerModel.bitmap))
                s(markerModel.anchorY, markerModel.anchorX)
                w(markerModel.position.toFusedLocation())
                x(markerModel.azimuth.toFloat())
                t(false)
                v(OnItemTouchListener)
            }
        )

        // markers.last() is the marker just created, so the list and w() receive the same
        // instance.
        w().add(markers.last())
        invalidate()
    }


    override fun updateMarker(markerModel: Marker) {

        // An unknown id is ignored and no redraw happens.
        markers.firstOrNull { it.j() == markerModel.id }?.apply {

            m(markerModel.id)
            u(BitmapDrawable(resources, markerModel.bitmap))
            s(markerModel.anchorY, markerModel.anchorX)
            w(markerModel.position.toFusedLocation())
            x(markerModel.azimuth.toFloat())
            t(false)

            binding.osmMapView.invalidate()
        }
    }

    override fun removeMarker(markerId: String) = with(binding.osmMapView) {

        // Rebuilding from a copy drops every marker with this id from both the list and the map,
        // not only the first. With no match, only the redraw happens.
        ArrayList(markers).let {

            markers.clear()

            it.forEach { marker ->

                if (marker.j() == markerId) {
                    w().remove(marker)
                } else {
                    markers.add(marker)
                }
            }
        }
        invalidate()
    }


    override fun selectMarker(markerId: String) {
        markers.firstOrNull { it.j() == markerId }?.apply {
            y(true)
            binding.osmMapView.invalidate()
        }
    }

    override fun deselectMarker(markerId: String) {
        markers.firstOrNull { it.j() == markerId }?.apply {
            y(false)
            binding.osmMapView.invalidate()
        }
    }

    override fun setTileSource(tileSourceType: MapType) {
        TileSourceBuilder(tileSourceType).build()?.let {
            binding.osmMapView.Y(h.b.d.g_2(context, it))
        }
    }

    override fun animateToPosition(gpsPosition: GpsPosition) = with(binding.osmMapView) {
        // The y coordinate is shifted by half the converted offset, the same amount as in
        // centerOnPosition. Height 1000 and offset 200 subtract 100.
        val position =
            y().c(
                y().J(
                    gpsPosition.toFusedLocation(),
                    null
                ).x,

                y().J(
                    gpsPosition.toFusedLocation(),
                    null
                ).y - (((height - resources
                    .dpToPx(verticalOffset))
                        / 2)
                        - (height / 2 - resources
                    .dpToPx(verticalOffset))
                        )
            )

        n().c(
            position,
            E(),
            400L
        )
    }


    override fun setVerticalOffset(offset: Float) {
        binding.osmMapView.apply {

            // Stored first because later position and size calculations read it. The value is in
            // dp.
            this@MapFragment.verticalOffset = offset

            // Removing before adding keeps repeated calls from putting the overlay into w() more
            // than once.
            w().remove(locationOverlay)

            locationOverlay.i(
                resources.dpToPx(8F),
                resources.dpToPx(offset)
            )

            w().add(locationOverlay)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.osmMapView.apply {
            K()
            i(eventsReceiver)
            i(eventsOverlay)
        }

    }

    override fun onResume() {
        super.onResume()
        binding.osmMapView.apply {
            L()
            i(eventsReceiver)
            i(eventsOverlay)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before any method that touches binding. Earlier calls throw because
        // binding is lateinit.
        binding = MapViewBinding.bind(view)

        // When build() returns null the view keeps its defaults and no layout listener is
        // attached.
        TileSourceBuilder(TileConfig.tileSourceType).build()?.let {
            binding.osmMapView.apply {
                Z(it)
                V(true)
                D().n(org.osmdroid.views.a.d_2.NEVER)
                viewTreeObserver.addOnGlobalLayoutListener(
                    MapLayoutListener(this@MapFragment)
                )
            }
        }

    }

    /**
     * Reports only movement and, for a() events, the azimuth. Positions and sizes come from
     * eventsOverlay.
     */
    private class EventReceiver : h.b.c.c_2 {

        override fun a(event: h.b.c.e_2): Boolean {
            listener?.onMapMoving()
            listener?.onAzimuthChanged(event.b())
            return true
        }

        override fun b(event: h.b.c.d_2): Boolean {
            listener?.onMapMoving()
            return true
        }
    }
}
