/*
 * Hands Moxy a new BonusInfoViewState on every call for BonusInfoPresenter's view state.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonusInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = BonusInfoViewState()
}
