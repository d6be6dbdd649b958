/*
 * Declares the map operations a host drives: camera moves, marker add, update, remove and
 * visibility toggles, tile source changes and a bottom vertical offset that shifts the visible
 * center.
 */
package com.gartebex.map.fragments

import com.gartebex.map.base.GpsPosition
import com.gartebex.map.base.Marker
import com.gartebex.map.tiles.MapType

interface MapContract {

    fun centerOnPosition(gpsPosition: GpsPosition)

    fun deselectMarker(markerId: String)

    fun animateToPosition(gpsPosition: GpsPosition)

    fun removeMarker(markerId: String)

    fun setVerticalOffset(offset: Float)

    fun setTileSource(tileSourceType: MapType)

    fun selectMarker(markerId: String)

    fun addMarker(markerModel: Marker)

    fun updateMarker(markerModel: Marker)
}
