/*
 * Makes the presenter's view state show the no-tariffs state.
 */
package com.gartebex.ui.main.orderCreation

class ViewStateEmptyFunction(private val presenter: OrderCreationMapPresenter) : Function0<Unit> {
	override fun invoke() {
		(presenter.viewState as OrderCreationView).showNoTariffs()
	}
}
