/*
 * Cicerone screen that builds a new AboutAppFragment whenever the router navigates to it.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AboutAppScreen : SupportAppScreen() {
    override fun getFragment(): Fragment = AboutAppFragment()
}
