/*
 * View contract for the basic bonuses screen. AddToEndSingleStrategy keeps the latest call of each
 * command and replays it to a reattached view.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusesTypeBasicView : MvpView {
    fun showBonusBalance(bonusBalance: BigDecimal)
    fun showShareDialog(shareMessage: String)
}
