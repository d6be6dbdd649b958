/*
 * Router screen that builds a new NoServiceFragment, without arguments, each time getFragment is
 * called.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.common.serviceNotSupported.NoServiceFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class NoServiceZoneOverlayScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = NoServiceFragment()
}
