/*
 * Gives Moxy a new OrderWaitingViewState, through which OrderWaitingPresenter's view commands
 * reach attached views.
 */
package com.gartebex.ui.main.orderWaitingScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OrderWaitingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return OrderWaitingViewState()
    }
}
