/*
 * Passes each typed destination query to the presenter, which queues it on its debounced
 * address-search stream.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

class DestinationPatternListener(val fragment: HitchhikingFilterFragment) :
    (String) -> Unit {
    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.searchDestinationAddresses(addressDestinationPattern)
    }
}
