/*
 * Hands Moxy a new MainViewState on every call for MainPresenter's view state.
 */
package com.gartebex.ui.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MainViewState()
}
