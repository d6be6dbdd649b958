/*
 * Supplies Moxy with a new HistoryViewState to queue HistoryPresenter's commands and replay them
 * to its view.
 */
package com.gartebex.ui.main.history

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Generated code. Do not modify!
class `HistoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = HistoryViewState()
}
