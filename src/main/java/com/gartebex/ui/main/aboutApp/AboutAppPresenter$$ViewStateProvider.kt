/*
 * Hands Moxy a new AboutViewState on every call for AboutAppPresenter's view state.
 */
package com.gartebex.ui.main.aboutApp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AboutAppPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AboutViewState()
}
