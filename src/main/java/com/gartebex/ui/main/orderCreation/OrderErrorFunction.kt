package com.gartebex.ui.main.orderCreation

class OrderErrorFunction(private val presenter: OrderCreationMapPresenter) : Function1<Throwable, Unit> {

	/**
	 * Errors only go to j.a.a.a_4.c, and the view state is left untouched.
	 */
	override fun invoke(p1: Throwable) {
		j.a.a.a_4.c(p1)
	}
}
