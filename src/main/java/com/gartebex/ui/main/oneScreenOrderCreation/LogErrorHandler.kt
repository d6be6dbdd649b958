package com.gartebex.ui.main.oneScreenOrderCreation

internal object LogErrorHandler : Function1<Throwable, Unit> {
    /**
     * The throwable is only passed to timber.log.Timber.e, never rethrown.
     */
    override fun invoke(e: Throwable) {
        timber.log.Timber.e(e)
    }
}
