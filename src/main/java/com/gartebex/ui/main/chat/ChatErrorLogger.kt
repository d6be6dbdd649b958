/*
 * Error callback that logs a throwable at error level through Timber.
 */
package com.gartebex.ui.main.chat

import timber.log.Timber

internal object ChatErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Timber.e(throwable)
}
