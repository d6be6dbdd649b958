/*
 * When a route fails to load, logs the throwable, posts the order filter with whatever waypoints
 * it already holds, then updates the map for the given state and ride.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.eventbus.OrderFilter
import com.gartebex.model.Ride

internal class RouteLoadErrorHandler(
    private val presenter: OrderProcessingPresenter,
    private val order: OrderFilter,
    private val state: OrderState,
    private val orderDetails: Ride
) : (Throwable) -> kotlin.Unit {

    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)

        presenter.rxBusCommon.post(order)
        presenter.updateMapForState(state, orderDetails)
    }
}
