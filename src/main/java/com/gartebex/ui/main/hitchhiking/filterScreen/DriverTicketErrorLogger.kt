package com.gartebex.ui.main.hitchhiking.filterScreen

import j.a.a

/**
 * Only logs a failed single-ticket load. No driver details are shown then.
 */
object DriverTicketErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        a.a_4.c(p1)
    }

}
