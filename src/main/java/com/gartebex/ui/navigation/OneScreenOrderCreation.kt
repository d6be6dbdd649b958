package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The one-screen order flow, the default root when that flow is chosen. */
class OneScreenOrderCreation : SupportAppScreen() {

    override fun getFragment(): Fragment = OneScreenOrderCreationFragment()
}
