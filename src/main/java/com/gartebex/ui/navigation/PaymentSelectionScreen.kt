package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * With an order id (under "orderId") the method of that active order is changed; without one
 * the fragment gets no arguments and picks the method for a new order.
 */
class PaymentSelectionScreen(private val orderId: Long? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = PaymentSelectionFragment().also { fragment ->
        orderId?.let { fragment.arguments = bundleOf("orderId" to it) }
    }
}
