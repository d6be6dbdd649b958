package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import i.a.a.h.a.c_2

class TimePickerScreen : c_2() {

    /**
     * Takes no arguments; every call returns a new TimePickerFragment.
     */
    override fun getFragment(): Fragment {
        return TimePickerFragment()
    }
}
