/*
 * Forwards each received Balance to the presenter's setPriceLimit as a plain callback.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.model.Balance

class RouteUpdateFunction(private val presenter: OrderCreationMapPresenter) : Function1<Balance, Unit> {
	override fun invoke(p1: Balance) {
		presenter.setPriceLimit(p1)
	}
}
