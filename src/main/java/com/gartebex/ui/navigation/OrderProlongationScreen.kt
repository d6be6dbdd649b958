/*
 * Router screen that opens a new OrderProlongationFragment. The ride is stored under
 * "orderProlongationData".
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.Ride
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderProlongationScreen(private val ride: Ride? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = OrderProlongationFragment().apply {
        // A null ride is still written under the key, as a null value.
        arguments = bundleOf("orderProlongationData" to ride)
    }
}
