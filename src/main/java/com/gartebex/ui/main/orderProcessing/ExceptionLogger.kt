package com.gartebex.ui.main.orderProcessing

internal object ExceptionLogger : (Throwable) -> kotlin.Unit {
    /**
     * Only passes the throwable to j.a.a.a_4.c.
     */
    override fun invoke(throwable: Throwable) {
        j.a.a.a_4.c(throwable)
    }
}
