/*
 * Router screen that builds a new MyAddressFragment, without arguments, each time getFragment is
 * called.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The list of saved places. */
class MyAddressScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = MyAddressFragment()
}
