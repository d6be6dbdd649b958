package com.gartebex.ui.main.geocodingScreen

/**
 * Single shared instance that passes each throwable to j.a.a.c unchanged.
 */
internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        j.a.a.c(throwable)
    }
}
