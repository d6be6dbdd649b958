/*
 * Cicerone screen that creates a new DepartureMapFragment each time the router opens it.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class DepartureMapScreen : SupportAppScreen() {

             override fun getFragment(): Fragment = DepartureMapFragment()
}
