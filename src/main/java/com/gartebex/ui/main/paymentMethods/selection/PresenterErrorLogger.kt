package com.gartebex.ui.main.paymentMethods.selection

import timber.log.Timber

class PresenterErrorLogger(private val presenter: PaymentSelectionPresenter) : Function1<Throwable, Unit> {
    /**
     * Only passes the throwable to Timber.e and leaves the presenter unchanged.
     */
    override fun invoke(throwable: Throwable) {
        presenter.run { Timber.e(throwable) }
    }
}
