/*
 * Supplies Moxy with a new AddressDetailsViewState whenever one is requested for
 * AddressDetailsEditPresenter.
 */
package com.gartebex.ui.main.addressDetails

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AddressDetailsEditPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddressDetailsViewState()
    }
}
