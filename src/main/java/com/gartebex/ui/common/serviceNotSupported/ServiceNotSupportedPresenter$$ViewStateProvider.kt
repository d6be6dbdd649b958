/*
 * Hands Moxy a new ServiceNotSupportedViewState on every call for ServiceNotSupportedPresenter's
 * view state.
 */
package com.gartebex.ui.common.serviceNotSupported

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ServiceNotSupportedPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ServiceNotSupportedViewState()
}
