/*
 * Error callback that drops every throwable without logging or rethrowing it.
 */
package com.gartebex.ui.main.orderProcessing

internal object IgnoreErrorHandler : (Throwable) -> kotlin.Unit {
    override fun invoke(throwable: Throwable) {

    }
}
