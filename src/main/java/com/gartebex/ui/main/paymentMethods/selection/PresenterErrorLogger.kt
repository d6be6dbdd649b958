package com.gartebex.ui.main.paymentMethods.selection

import j.a.a.a_4

class PresenterErrorLogger(private val presenter: PaymentSelectionPresenter) : Function1<Throwable, Unit> {
    /**
     * Only passes the throwable to a_4.c and leaves the presenter unchanged.
     */
    override fun invoke(throwable: Throwable) {
        presenter.run { a_4.c(throwable) }
    }
}
