package com.gartebex.ui.main.orderCreation

class OrderErrorFunction(private val presenter: OrderCreationMapPresenter) : Function1<Throwable, Unit> {

	/**
	 * Errors only go to timber.log.Timber.e, and the view state is left untouched.
	 */
	override fun invoke(p1: Throwable) {
		timber.log.Timber.e(p1)
	}
}
