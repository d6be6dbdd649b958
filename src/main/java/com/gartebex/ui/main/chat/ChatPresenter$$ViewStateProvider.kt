/*
 * Hands Moxy a new ChatViewState on every call for ChatPresenter's view state.
 */
package com.gartebex.ui.main.chat

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChatViewState()
}
