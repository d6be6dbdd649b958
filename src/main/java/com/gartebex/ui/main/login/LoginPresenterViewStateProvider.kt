/*
 * Gives Moxy a new LoginViewState each time it asks for LoginPresenter's view state.
 */
package com.gartebex.ui.main.login

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = LoginViewState()
}
