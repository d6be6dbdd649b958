package com.gartebex.ui.main.oneScreenOrderCreation

internal object LogErrorHandler : Function1<Throwable, Unit> {
    /**
     * The throwable is only passed to j.a.a.a_4.c, never rethrown.
     */
    override fun invoke(e: Throwable) {
        j.a.a.a_4.c(e)
    }
}
