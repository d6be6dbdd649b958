package com.gartebex.ui.main.orderProcessing

internal object ThrowableLogger : (Throwable) -> kotlin.Unit {
    /**
     * Only passes the throwable to j.a.a.a_4.c and does nothing else.
     */
    override fun invoke(throwable: Throwable) {
        j.a.a.a_4.c(throwable)
    }
}
