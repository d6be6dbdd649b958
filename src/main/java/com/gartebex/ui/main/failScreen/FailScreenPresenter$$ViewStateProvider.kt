/*
 * Hands Moxy a new FailScreenViewState on every call for FailScreenPresenter's view state.
 */
package com.gartebex.ui.main.failScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FailScreenPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FailScreenViewState()
}
