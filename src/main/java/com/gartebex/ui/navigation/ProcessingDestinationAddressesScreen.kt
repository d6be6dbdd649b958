package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.ClientAddress
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** The stops of an active order, edited in place: the id under "orderId", the stops under "addresses". */
class ProcessingDestinationAddressesScreen(
    private val orderId: Long,
    private val addresses: List<ClientAddress>
) : SupportAppScreen() {

    override fun getFragment(): Fragment = ProcessingDestinationAddressFragment().apply {
        arguments = bundleOf("orderId" to orderId, "addresses" to addresses.toTypedArray())
    }
}
