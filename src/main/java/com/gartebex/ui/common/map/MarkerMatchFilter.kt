/*
 * Predicate that picks the pickup marker whose id equals the pickup point id of the given
 * PickupPointInfo. StateMatchFilter is the mirror search.
 */
package com.gartebex.ui.common.map

import com.gartebex.model.PickupPointInfo
import com.gartebex.model.PickupPointMarker

internal class MarkerMatchFilter(private val state: PickupPointInfo) : (PickupPointMarker) -> Boolean {
    override fun invoke(marker: PickupPointMarker): Boolean {
        return marker.id == state.address.pickupPointId
    }
}
