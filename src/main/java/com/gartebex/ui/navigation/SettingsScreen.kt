package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.settings.SettingsFragment
import i.a.a.h.a.c_2

class SettingsScreen : c_2() {

    /**
     * Takes no arguments; every call returns a new SettingsFragment.
     */
    override fun getFragment(): Fragment {
        return SettingsFragment()
    }
}
