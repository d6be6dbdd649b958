/*
 * Declares the screen commands for address details; AddToEndSingleStrategy keeps only the latest
 * call of each command and replays it when a view attaches.
 */
package com.gartebex.ui.main.addressDetails

import com.gartebex.model.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface AddressDetailsView : MvpView {
    fun showAddress(address: String)
    fun showLoading()
    fun close()
    fun showError()
    fun showAddressDetails(details: ClientAddress.AddressDetails)
}
