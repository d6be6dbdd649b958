/*
 * Error handler for loading a single driver ticket; logs the throwable with Timber.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import timber.log.Timber

object DriverTicketErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }

}
