/*
 * Shows the driver search only once: the first call sets editScreenShown, so later calls do
 * nothing while the flag stays true.
 */
package com.gartebex.ui.main.orderProcessing

internal class ShowDialogAction(
    private val presenter: OrderProcessingPresenter
) : () -> kotlin.Unit {

    override fun invoke() {
        if (!presenter.editScreenShown) {
            (presenter.viewState as OrderProcessingView).showDriverSearch()
            presenter.editScreenShown = true
        }
    }
}
