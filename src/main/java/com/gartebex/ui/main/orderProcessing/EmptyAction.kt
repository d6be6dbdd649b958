/*
 * No-op callback for places that need a no-argument action.
 */
package com.gartebex.ui.main.orderProcessing

internal object EmptyAction : () -> kotlin.Unit {
    override fun invoke() {
    }
}
