/*
 * Hands Moxy a new HistoryDetailsViewState on every call for HistoryDetailsPresenter's view state.
 */
package com.gartebex.ui.main.history.historyDetails

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HistoryDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = HistoryDetailsViewState()
}
