/*
 * Gives Moxy a new BonusesTypeVipViewState instance on each call to getViewState.
 */
package com.gartebex.ui.main.bonuses.typeVip

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonusesTypeVipPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {

        return BonusesTypeVipViewState()
    }
}
