/*
 * Stores the connection path from each update as the presenter's driverChatId, replacing any
 * earlier value.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.model.ConnectionPath

internal class OrderUpdateHandler(
    private val presenter: OrderProcessingPresenter
) : (ConnectionPath) -> kotlin.Unit {

    override fun invoke(param: ConnectionPath) {
        presenter.driverChatId = param.connectionPath
    }
}
