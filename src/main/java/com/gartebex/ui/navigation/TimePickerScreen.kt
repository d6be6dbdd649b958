/*
 * A navigation screen whose getFragment returns a new TimePickerFragment on every call, with no
 * arguments.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.timePicker.TimePickerFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TimePickerScreen : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return TimePickerFragment()
    }
}
