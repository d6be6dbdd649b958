/*
 * Shows a price warning through the presenter's view state only when the balance is below zero.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.mapping.OtherPaymentMethod

class PriceDeltaFunction(private val presenter: OrderCreationMapPresenter) : Function1<OtherPaymentMethod, Unit> {

	override fun invoke(balance: OtherPaymentMethod) {
		if (balance.balance < 0) {
			(presenter.viewState as OrderCreationView).showPriceWarning()
		}
	}
}
