/*
 * Adapts a ServiceKind callback into a call to the presenter's onServiceEvent.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.model.ServiceKind

class OrderUpdateFunction(private val presenter: OrderCreationMapPresenter) : Function1<ServiceKind, Unit> {
	override fun invoke(p1: ServiceKind) {
		presenter.onServiceEvent(p1)
	}
}
