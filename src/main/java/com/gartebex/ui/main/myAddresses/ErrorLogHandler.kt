/*
 * A single shared callback that logs any throwable at error level through Timber.
 */
package com.gartebex.ui.main.myAddresses

object ErrorLogHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
    }
}
