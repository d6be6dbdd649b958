/*
 * Runs once on the first global layout of a MapFragment's mapView. It removes itself, signals
 * onCleared, then applies TileConfig's OSM minimum and maximum zoom, each only when set.
 */
package com.gartebex.map.fragments

import android.view.ViewTreeObserver

import com.gartebex.map.tiles.config.MapCallbacks
import com.gartebex.map.tiles.config.TileConfig

class MapLayoutListener internal constructor(
    private val fragment: MapFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.binding.mapView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        MapCallbacks.listener?.onCleared()
        TileConfig.minZoomLevelOsm?.let {
            fragment.binding.mapView.setMinZoomLevel(it.toDouble())
        }
        TileConfig.maxZoomLevelOsm?.let {
            fragment.binding.mapView.setMaxZoomLevel(it.toDouble())
        }
    }
}
