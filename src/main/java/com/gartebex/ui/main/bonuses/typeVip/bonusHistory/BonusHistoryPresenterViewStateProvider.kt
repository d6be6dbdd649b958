/*
 * Gives the presenter a new BonusHistoryViewState that records its view commands.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `BonusHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = BonusHistoryViewState()
}
