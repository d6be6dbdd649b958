/*
 * Callback that forwards a chosen OtherPaymentMethod to the presenter's onBalanceUpdated.
 */
package com.gartebex.ui.main.paymentMethods.selection

import com.gartebex.mapping.OtherPaymentMethod

class DebtPaymentSelectedAction(private val presenter: PaymentSelectionPresenter) : Function1<OtherPaymentMethod, Unit> {
    override fun invoke(paymentMethod: OtherPaymentMethod) {
        presenter.onBalanceUpdated(paymentMethod)
    }
}
