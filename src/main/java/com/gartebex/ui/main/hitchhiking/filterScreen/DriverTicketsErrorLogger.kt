package com.gartebex.ui.main.hitchhiking.filterScreen

import j.a.a

/**
 * Only logs failed ticket-list loads. The view is not updated on error.
 */
object DriverTicketsErrorLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        a.a_4.c(p1)
    }

}
