/*
 * Error handler that passes every throwable to Timber.e and shows nothing.
 */
package com.gartebex.ui.main.orderCreation

object ErrorLogFunctionAlt : Function1<Throwable, Unit> {

	override fun invoke(error: Throwable) {
		timber.log.Timber.e(error)
	}
}
