package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import i.a.a.h.a.c_2

class RangeOptionsScreen : c_2() {

    /**
     * Takes no arguments; every call returns a new RangeOptionsFragment.
     */
    override fun getFragment(): Fragment {
        return RangeOptionsFragment()
    }
}
