/*
 * Router screen that builds a new HitchhikingFilterFragment, without arguments, each time
 * getFragment is called.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class HitchhikingFilterScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = HitchhikingFilterFragment()
}
