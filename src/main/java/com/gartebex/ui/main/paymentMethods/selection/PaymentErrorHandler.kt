/*
 * Error callback that logs the throwable through Timber, then asks the presenter to retry loading
 * payment methods.
 */
package com.gartebex.ui.main.paymentMethods.selection

import timber.log.Timber

class PaymentErrorHandler(private val presenter: PaymentSelectionPresenter) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)

        presenter.retryLoadPaymentMethods()
    }
}
