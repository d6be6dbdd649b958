/*
 * Error callback that only logs the throwable with Timber and never rethrows it.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

internal object LogThrowableHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        timber.log.Timber.e(e)
    }
}
