package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The order id goes under "idOrderInfo"; a null id leaves the fragment without arguments. */
class OrderProcessingScreen(private val orderId: Long? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = OrderProcessingFragment().also { fragment ->
        orderId?.let { fragment.arguments = bundleOf("idOrderInfo" to it) }
    }
}
