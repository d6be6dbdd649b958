/*
 * Cicerone screen for editing address details that picks how to build the fragment based on which
 * constructor argument is set.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.ClientAddress
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AddressDetailsEditScreen(private val createdOrderId: Long? = null,
                               private val clientAddressForEdit : ClientAddress? = null) : SupportAppScreen() {

    /**
     * Priority is createdOrderId, then clientAddressForEdit, then newInstance(null); for example,
     * passing order id 5 together with an address opens newInstance(5) and ignores the address.
     */
    override fun getFragment(): Fragment = createdOrderId?.let {
        AddressDetailsEditFragment.newInstance(createdOrderId)
    } ?: clientAddressForEdit?.let { clientAddress ->
        AddressDetailsEditFragment().apply {
            // An address being edited travels under "clientAddress" instead of through
            // newInstance.
            arguments = bundleOf("clientAddress" to clientAddress)
        }
    } ?: AddressDetailsEditFragment.newInstance(null)
}
