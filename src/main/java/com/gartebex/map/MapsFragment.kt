/*
 * Hosts one map fragment in its container and passes every MapContract call on to it. OSM selects
 * MapFragment; any other kind selects GoogleMapFragment. onViewCreated either adopts a MapContract
 * child that is already in the container or installs the current delegate. setMapType swaps in a
 * new delegate and notifies the shared MapCallbacks listener. Map calls are forwarded even before
 * the delegate's view or map exists, so their effect depends on that delegate.
 */
package com.gartebex.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.fragments.GoogleMapFragment
import com.gartebex.map.fragments.MapContract
import com.gartebex.map.fragments.MapFragment
import com.gartebex.map.tiles.MapType
import com.gartebex.map.tiles.config.MapCallbacks
import com.gartebex.map.tiles.config.TileConfig
import com.gartebex.map.tiles.config.TileSourceKind

class MapsFragment : Fragment(R.layout.fragment_maps), MapContract, LifecycleObserver {

    private var mapType = TileSourceKind.NONE

    /**
     * This runs while mapType is still NONE, so the first delegate is always a GoogleMapFragment.
     */
    private var delegate: MapContract = createMapDelegate() as MapContract

    /**
     * Only OSM chooses MapFragment, and NONE falls back to Google. Callers cast the result to
     * MapContract, so both fragments must implement it.
     */
    private fun createMapDelegate(): Fragment = when (mapType) {
        TileSourceKind.OSM -> MapFragment()
        else -> GoogleMapFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val current = childFragmentManager.findFragmentById(R.id.mapsFragmentContainer)
        // When the fragment manager restores a child after recreation, that child becomes the
        // delegate. The freshly built one is dropped, so the container never holds two map
        // fragments.
        if (current is MapContract) {
            delegate = current
        } else {
            childFragmentManager.beginTransaction().replace(R.id.mapsFragmentContainer, delegate as Fragment).commit()
        }
    }

    override fun centerOnPosition(gpsPosition: GpsPosition) = delegate.centerOnPosition(gpsPosition)

    override fun deselectMarker(markerId: String) = delegate.deselectMarker(markerId)

    override fun animateToPosition(gpsPosition: GpsPosition) = delegate.animateToPosition(gpsPosition)

    override fun removeMarker(markerId: String) = delegate.removeMarker(markerId)

    override fun setVerticalOffset(offset: Float) = delegate.setVerticalOffset(offset)

    override fun setTileSource(tileSourceType: MapType) = delegate.setTileSource(tileSourceType)

    /**
     * Runs on ON_PAUSE of whatever lifecycle this observer is added to. It clears the shared
     * listener, so neither map fragment reports to it afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun destroyEventListener() {
        MapCallbacks.listener = null
    }

    fun setMapType(mapType: TileSourceKind) {
        // Validation runs on every call, even when the kind is unchanged.
        TileConfig.validate()
        // Choosing the same kind again is a no-op: no new fragment and no listener notification.
        if (this.mapType != mapType) {
            this.mapType = mapType
            val mapFragment = createMapDelegate()
            delegate = mapFragment as MapContract
            // The listener hears about the change before the fragment transaction is committed.
            MapCallbacks.listener?.onTileSourceChanged(this.mapType)
            // Without a view, the delegate still changes and is shown once the view is created.
            if (view != null) {
                childFragmentManager.beginTransaction().replace(R.id.mapsFragmentContainer, mapFragment).commit()
            }
        }
    }

    override fun selectMarker(markerId: String) = delegate.selectMarker(markerId)

    override fun addMarker(markerModel: Marker) = delegate.addMarker(markerModel)

    override fun updateMarker(markerModel: Marker) = delegate.updateMarker(markerModel)
}
