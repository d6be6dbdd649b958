package com.gartebex.ui.main.orderProcessing

internal object ExceptionLogger : (Throwable) -> kotlin.Unit {
    /**
     * Only passes the throwable to timber.log.Timber.e.
     */
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
