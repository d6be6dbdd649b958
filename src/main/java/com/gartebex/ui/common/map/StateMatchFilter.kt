/*
 * Predicate that picks the PickupPointInfo whose address pickup point id equals the given marker's
 * id. It mirrors MarkerMatchFilter.
 */
package com.gartebex.ui.common.map

import com.gartebex.model.PickupPointInfo
import com.gartebex.model.PickupPointMarker

internal class StateMatchFilter(private val marker: PickupPointMarker) : (PickupPointInfo) -> Boolean {
    override fun invoke(state: PickupPointInfo): Boolean {
        return state.address.pickupPointId == marker.id
    }
}
