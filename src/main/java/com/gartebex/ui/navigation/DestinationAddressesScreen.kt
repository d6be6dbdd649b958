/*
 * Cicerone screen that creates a new DestinationAddressesFragment each time the router opens it.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class DestinationAddressesScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = DestinationAddressesFragment()
}
