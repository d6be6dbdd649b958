/*
 * A navigation screen whose getFragment returns a new ServiceNotSupportedFragment on every call,
 * with no arguments.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ServiceNotSupportedOverlayScreen : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return ServiceNotSupportedFragment()
    }
}
