/*
 * When invoked, stores the chosen payment method as both the card and the wallet in the
 * presenter's order use case, posts a LayoutState on the common bus, and then opens order
 * processing or goes back.
 */
package com.gartebex.ui.main.paymentMethods.selection

import com.gartebex.eventbus.LayoutState
import com.gartebex.mapping.toCacheEntry
import com.gartebex.mapping.PaymentMethod

class PaymentMethodSelectedAction(
    private val presenter: PaymentSelectionPresenter,
    private val paymentMethod: PaymentMethod
) : Function1<Boolean, Unit> {
    override fun invoke(b: Boolean) {
        presenter.orderUseCase.setCard(paymentMethod.toCacheEntry())
        presenter.orderUseCase.setWallet(paymentMethod.toCacheEntry())

        presenter.rxBusCommon.post(LayoutState())

        presenter.openOrderProcessingOrBack()
    }
}
