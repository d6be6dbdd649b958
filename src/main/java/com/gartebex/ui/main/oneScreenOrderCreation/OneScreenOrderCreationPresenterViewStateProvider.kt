/*
 * Gives Moxy a new OneScreenOrderCreationViewState on every getViewState call, as this presenter's
 * view state.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OneScreenOrderCreationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OneScreenOrderCreationViewState()
}
