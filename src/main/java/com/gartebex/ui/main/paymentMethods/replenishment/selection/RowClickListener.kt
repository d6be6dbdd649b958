/*
 * Binds a fixed payment method to a callback, so clicking the row reports that method and ignores
 * the view.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.view.View
import com.gartebex.mapping.PaymentMethod

internal class RowClickListener(
    private val onClick: (PaymentMethod) -> Unit,
    private val paymentMethod: PaymentMethod
) : (View) -> Unit {

    override fun invoke(vIew: View) {
        onClick(paymentMethod)
    }
}
