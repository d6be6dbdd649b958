/*
 * Forwards an address picked from the destination list to the presenter, which updates its filters
 * and revalidates.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.model.NamedValue

class DestinationAddressSelectedHandler(val fragment: HitchhikingFilterFragment) :
    (NamedValue) -> Unit {
    override fun invoke(hitchhikeAddress: NamedValue) {
        fragment.presenter.selectDestinationAddress(hitchhikeAddress)
    }
}
