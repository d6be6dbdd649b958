/*
 * Callbacks a map screen receives for idle, scroll, tap and location changes; the last two also
 * carry a MapRectangle that may be null.
 */
package com.gartebex.ui.common.map.listeners

import android.location.Location
import com.gartebex.model.MapRectangle

interface MapEventListener {
    fun onMapIdle()
    fun onLocationChanged(location: Location)
    fun onMapScrolled(dx: Int, dy: Int)
    fun onMapTapped()
    fun onLocationDataChanged(location: Location, data: MapRectangle?)
    fun onLocationUpdatedWithData(location: Location, data: MapRectangle?)
}
