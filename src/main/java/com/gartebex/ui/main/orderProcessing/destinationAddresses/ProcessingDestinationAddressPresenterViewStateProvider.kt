/*
 * Tells Moxy how to build this presenter's view state: each call returns a new
 * ProcessingDestinationAddressViewState.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ProcessingDestinationAddressPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProcessingDestinationAddressViewState()
    }
}
