/*
 * Passes every throwable straight to the presenter's reportOrderError, adding no handling of its
 * own.
 */
package com.gartebex.ui.main.orderProcessing

internal class ErrorHandler(
    private val presenter: OrderProcessingPresenter
) : (Throwable) -> kotlin.Unit {

    override fun invoke(param: Throwable) {
        presenter.reportOrderError(param)
    }
}
