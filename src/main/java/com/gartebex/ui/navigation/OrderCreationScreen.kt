/*
 * Router screen that opens a new OrderCreationMapFragment each time getFragment is called.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The key of the calling screen goes under "previousScreenKey". */
class OrderCreationScreen(private val previousScreenKey: String? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = OrderCreationMapFragment().apply {
        // Without a caller the key is still written, holding null, so the fragment always finds
        // "previousScreenKey".
        arguments = bundleOf("previousScreenKey" to previousScreenKey)
    }
}
