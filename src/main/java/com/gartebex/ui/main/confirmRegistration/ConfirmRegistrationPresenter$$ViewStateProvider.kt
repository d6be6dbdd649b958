/*
 * Hands Moxy a new ConfirmRegistrationViewState on every call for ConfirmRegistrationPresenter's
 * view state.
 */
package com.gartebex.ui.main.confirmRegistration

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmRegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ConfirmRegistrationViewState()
}
