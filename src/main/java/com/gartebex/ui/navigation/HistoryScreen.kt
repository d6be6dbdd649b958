/*
 * Router screen that builds a new HistoryFragment, without arguments, on every getFragment call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.history.HistoryFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HistoryScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = HistoryFragment()
}
