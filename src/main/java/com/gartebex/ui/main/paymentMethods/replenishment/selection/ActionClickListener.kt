/*
 * Turns a no-argument action into a view click handler that ignores the clicked view.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.view.View

internal class ActionClickListener(private val action: () -> Unit) : ((View) -> Unit) {

    override fun invoke(vIew: View) {
        action()
    }
}
