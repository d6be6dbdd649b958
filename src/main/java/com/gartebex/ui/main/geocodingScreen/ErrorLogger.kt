package com.gartebex.ui.main.geocodingScreen

/**
 * Single shared instance that passes each throwable to Timber.e unchanged.
 */
internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
