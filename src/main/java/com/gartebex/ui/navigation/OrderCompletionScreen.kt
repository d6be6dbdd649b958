package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The order id goes under "idRoute" (a null id as 0). Without a navigation type the fragment uses
 * "regularNavigation".
 */
class OrderCompletionScreen(
    private val orderId: Long? = null,
    private val navigationType: String? = null
) : SupportAppScreen() {

    override fun getFragment(): Fragment = OrderCompletionFragment().apply {
        arguments = Bundle().apply {
            putLong("idRoute", orderId ?: 0L)
            navigationType?.let { putString("navigationType", it) }
        }
    }
}
