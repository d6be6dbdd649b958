/*
 * Turns a View click into a call of onClick with the payment method fixed at construction.
 */
package com.gartebex.ui.main.paymentMethods.selection

import android.view.View
import com.gartebex.mapping.PaymentMethod

internal class PaymentMethodClickHandler(
    private val onClick: (PaymentMethod) -> Unit,
    private val paymentMethod: PaymentMethod

) : Function1<View, Unit> {
    override fun invoke(it: View) {
        onClick(paymentMethod)
    }
}
