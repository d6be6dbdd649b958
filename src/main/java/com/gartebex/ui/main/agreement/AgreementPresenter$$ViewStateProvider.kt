/*
 * Hands Moxy a new AgreementViewState on every call for AgreementPresenter's view state.
 */
package com.gartebex.ui.main.agreement

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AgreementPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = AgreementViewState()
}
