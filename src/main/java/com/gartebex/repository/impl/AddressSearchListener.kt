/*
 * Adapts address search results from the network into ClientAddress objects and passes the
 * converted list to the callback given at construction, which makes it usable as an onNext
 * handler.
 */
package com.gartebex.repository.impl

import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.model.toUiModel
import com.gartebex.model.ClientAddress

internal class AddressSearchListener(private val onNewResult: (List<ClientAddress>) -> Unit) : (List<AddressNetworkModel>) -> Unit {

    override fun invoke(addressesList: List<AddressNetworkModel>) {
        val list = addressesList.map { ClientAddress(it.toUiModel()) }
        onNewResult(list)
    }
}
