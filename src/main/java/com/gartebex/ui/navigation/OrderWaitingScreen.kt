/*
 * Router screen that opens a new OrderWaitingFragment with the car details under "carInfo".
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.CarInfo
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class OrderWaitingScreen(private val carInfo: CarInfo? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment = OrderWaitingFragment().apply {
        // A null carInfo still writes the key, with a null value.
        arguments = bundleOf("carInfo" to carInfo)
    }
}
