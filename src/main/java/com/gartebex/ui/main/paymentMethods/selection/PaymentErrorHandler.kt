package com.gartebex.ui.main.paymentMethods.selection

import j.a.a.a_4

class PaymentErrorHandler(private val presenter: PaymentSelectionPresenter) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // Unlike PresenterErrorLogger, this also calls refreshPaymentMethods afterwards.
        a_4.c(throwable)

        presenter.refreshPaymentMethods()
    }
}
