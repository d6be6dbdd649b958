/*
 * Gives Moxy a fresh EditOrderOptionsViewState, which queues the commands the presenter sends to
 * its view.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditOrderOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EditOrderOptionsViewState()
}
