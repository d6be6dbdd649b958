/*
 * Error handler for loading the route list; only logs through Timber.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import timber.log.Timber

object DriverTicketsErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }

}
