/*
 * Commands the presenter sends to the bonus history screen. Under AddToEndSingleStrategy only the
 * latest call of each command is kept and replayed to a reattached view.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import com.gartebex.model.BonusTransaction
import com.gartebex.model.DayStat
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusHistoryView : MvpView {

    fun showTransactions(transactionList: ArrayList<BonusTransaction>)

    fun updateNavigation(isOldPage: Boolean, isNewestPage: Boolean)

    fun showFilteredTransactions(transactionList: ArrayList<DayStat>)
}
