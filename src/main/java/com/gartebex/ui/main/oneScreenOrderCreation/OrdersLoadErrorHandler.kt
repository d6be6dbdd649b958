/*
 * Error callback for order loading that logs the throwable, then still refreshes the view.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

internal class OrdersLoadErrorHandler(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
        presenter.refreshViewSafely()
    }
}
