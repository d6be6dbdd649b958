/*
 * Contract for receiving map events, such as position, zoom and tile source changes, map readiness
 * and clearing.
 */
package com.gartebex.map.tiles.config

import com.gartebex.map.base.GpsPosition

interface MapCallback {
    fun onPositionChanged(oldPosition: GpsPosition, newPosition: GpsPosition)
    fun onTileSourceChanged(tileSourceKind: TileSourceKind)
    fun onAzimuthChanged(azimuth: Double)
    fun onRestServerChanged(restServer: String)
    fun onZoomChanged(minZoomLevel: Int, maxZoomLevel: Int)
    fun onMapReady()
    fun onCleared()
}
