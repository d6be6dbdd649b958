/*
 * Gives Moxy a new AdditionCardViewState, which records and replays view commands for
 * AdditionCardPresenter.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AdditionCardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AdditionCardViewState()
    }

}
