/*
 * Converts a loaded route line into waypoints on the order filter, posts the filter on the
 * presenter's common bus, then updates the map for the state and ride.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.eventbus.OrderFilter
import com.gartebex.mapping.dto.LineInfo
import com.gartebex.model.Point2
import com.gartebex.model.Ride

internal class RouteLoadHandler(
    private val order: OrderFilter,
    private val presenter: OrderProcessingPresenter,
    private val state: OrderState,
    private val orderDetails: Ride
) : (LineInfo) -> kotlin.Unit {

    override fun invoke(info: LineInfo) {
        // E.g. [30.3, 59.9] becomes Point2(59.9, 30.3); if coordinates or points is null, the
        // whole result is null.
        val newWayPoints = info.coordinates?.points?.map { p ->
            // The pair is stored in reverse order: second value first
            val point2 = Point2(
                p[1].toDouble(),
                p[0].toDouble()
            )

            point2
        }

        order.waypoints = newWayPoints
        presenter.rxBusCommon.post(order)
        presenter.updateMapForState(state, orderDetails)
    }
}
