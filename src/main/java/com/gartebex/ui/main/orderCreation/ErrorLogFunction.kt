package com.gartebex.ui.main.orderCreation

/**
 * Error handler that only passes the throwable to timber.log.Timber.e. It shows nothing.
 */
object ErrorLogFunction : Function1<Throwable, Unit> {
	override fun invoke(error: Throwable) {
		timber.log.Timber.e(error)
	}
}
