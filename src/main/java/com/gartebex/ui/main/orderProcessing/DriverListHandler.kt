/*
 * Receives an untyped driver list, wraps it as tags in an enabled OrderFilter whose isShared comes
 * from the ride options' sendReceipt, and posts it on the presenter's common bus.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.eventbus.OrderFilter
import com.gartebex.model.Driver
import com.gartebex.model.RideOptions

internal class DriverListHandler(
    private val source: RideOptions,
    private val presenter: OrderProcessingPresenter
) : (Any?) -> kotlin.Unit {

    override fun invoke(param: Any?) {
        val driverList = param as kotlin.collections.List<Driver>
        // An empty list posts no filter at all.
        if (driverList.isNotEmpty()) {
            // All other filter fields keep their default values
            val enabled = OrderFilter(isEnabled = true, tags = driverList, isShared = source.sendReceipt)

            // While the order status equals CREATE, the filter is still posted but disabled; with
            // no orderInfo the comparison is against null.
            if (OrderState.CREATE.stateId == presenter.orderInfo?.statusId) {
                enabled.isEnabled = false
            }

            presenter.rxBusCommon.post(enabled)
        }
    }
}
