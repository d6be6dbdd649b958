/*
 * Receives a loaded address list and hands it to the presenter's view state, cast to
 * MyAddressesView, for display.
 */
package com.gartebex.ui.main.myAddresses

import com.gartebex.model.MyAddress

class AddressesLoadedHandler(
        private val presenter: MyAddressPresenter
): (List<MyAddress>) -> Unit {
    override fun invoke(addressesList: List<MyAddress>) {
        (presenter.viewState as MyAddressesView).showAddresses(addressesList)
    }

}
