/*
 * Forwards an address picked from the origin list to the presenter, which records it as the route
 * origin.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import com.gartebex.model.NamedValue

class OriginAddressSelectedHandler(val fragment: HitchhikingFilterFragment) :
    (NamedValue) -> Unit {
    override fun invoke(hitchhikeAddress: NamedValue) {
        fragment.presenter.selectOriginAddress(hitchhikeAddress)
    }
}
