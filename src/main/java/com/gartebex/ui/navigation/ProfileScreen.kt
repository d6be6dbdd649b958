/*
 * Router screen that builds a new ProfileFragment, without arguments, on every getFragment call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.profileScreen.ProfileFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ProfileScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = ProfileFragment()
}
