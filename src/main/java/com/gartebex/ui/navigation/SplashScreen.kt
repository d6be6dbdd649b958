/*
 * Creates the splash fragment for navigation and always packs the order id, chat location and
 * navigation type into its arguments.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.splash.SplashFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class SplashScreen(
    private val orderId: Long?,
    private val chatLocation: String?,
    private val navigationType: String
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return SplashFragment().apply {
            val bundle = Bundle()
            // A null order id is stored as -1, so a reader cannot tell a missing id from an actual
            // id of -1.
            bundle.putLong("orderId", orderId ?: -1)
            // A null chatLocation is stored as a null string entry.
            bundle.putString("chatLocation", chatLocation)
            bundle.putString("navigationType", navigationType)
            arguments = bundle
        }
    }
}
