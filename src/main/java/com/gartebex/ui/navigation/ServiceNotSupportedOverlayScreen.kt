package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedFragment
import i.a.a.h.a.c_2

class ServiceNotSupportedOverlayScreen : c_2() {

    /**
     * Takes no arguments; every call returns a new ServiceNotSupportedFragment.
     */
    override fun getFragment(): Fragment {
        return ServiceNotSupportedFragment()
    }
}
