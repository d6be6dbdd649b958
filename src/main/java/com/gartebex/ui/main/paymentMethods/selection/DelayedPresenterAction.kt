/*
 * Callback that, when invoked, starts the presenter's order polling at the rate given at
 * construction.
 */
package com.gartebex.ui.main.paymentMethods.selection

class DelayedPresenterAction(private val presenter: PaymentSelectionPresenter, private val mLocationUpdateRateMillis: Long) : Function0<Unit> {
    override fun invoke() {
        presenter.startPollingOrder(mLocationUpdateRateMillis)
    }
}
