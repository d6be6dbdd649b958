/*
 * Callback that shows the negative-price error only when the payment method's balance is below
 * zero. A balance of zero or more does nothing.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.mapping.OtherPaymentMethod

internal class NegativePriceChecker(
    private val presenter: OneScreenOrderCreationPresenter
) : Function1<OtherPaymentMethod, Unit> {
    override fun invoke(it: OtherPaymentMethod) {
        if (it.balance < 0.0f) {
            (presenter.viewState as OneScreenOrderCreationView).showNegativePriceError()
        }
    }
}
