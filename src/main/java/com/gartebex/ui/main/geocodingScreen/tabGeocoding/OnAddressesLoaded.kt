/*
 * Success callback that forwards a loaded address list unchanged to
 * TabGeocodingPresenter.onAddressesLoaded.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import com.gartebex.model.ClientAddress

class OnAddressesLoaded(private val presenter: TabGeocodingPresenter) : (List<ClientAddress>) -> Unit {
    override fun invoke(addressList: List<ClientAddress>) {
        presenter.onAddressesLoaded(addressList)
    }
}
