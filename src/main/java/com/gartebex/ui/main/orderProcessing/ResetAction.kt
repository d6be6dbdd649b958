/*
 * No-argument action that reloads the order info through the presenter.
 */
package com.gartebex.ui.main.orderProcessing

internal class ResetAction(
    private val presenter: OrderProcessingPresenter
) : () -> kotlin.Unit {

    override fun invoke() {
        presenter.loadOrderInfo()
    }
}
