/*
 * Cicerone screen that creates a new BonusInfoFragment each time it is opened.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusInfoScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = BonusInfoFragment()
}
