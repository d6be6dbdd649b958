package com.gartebex.ui.main.orderProcessing

internal object ThrowableLogger : (Throwable) -> kotlin.Unit {
    /**
     * Only passes the throwable to timber.log.Timber.e and does nothing else.
     */
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
