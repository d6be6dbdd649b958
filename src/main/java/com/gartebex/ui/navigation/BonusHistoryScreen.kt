/*
 * Cicerone screen that creates a new BonusHistoryFragment each time it is opened.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class BonusHistoryScreen : SupportAppScreen() {

    override fun getFragment(): Fragment = BonusHistoryFragment()
}
