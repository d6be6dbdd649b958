/*
 * Router screen that builds a new PromoCodeFragment, without arguments, on every getFragment call.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.promoCode.PromoCodeFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class PromoCodeScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = PromoCodeFragment()
}
