/*
 * Declares the display commands the presenter sends. Under SkipStrategy, a command issued while no
 * view is attached is dropped and never replayed.
 */
package com.gartebex.ui.main.bonuses.typeVip

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.math.BigDecimal

@StateStrategyType(SkipStrategy::class)
interface BonusesTypeVipView : MvpView {

    fun showReferralCode(referralCode: String)

    fun showFriendsCount(friendsCount: Int)

    fun showBonusBalance(bonusBalance: BigDecimal)

    fun shareText(shareMessage: String)
}
