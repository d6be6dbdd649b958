package com.gartebex.ui.main.orderCreation

/**
 * Error handler that only passes the throwable to j.a.a.a_4.c. It shows nothing.
 */
object ErrorLogFunction : Function1<Throwable, Unit> {
	override fun invoke(error: Throwable) {
		j.a.a.a_4.c(error)
	}
}
