/*
 * Passes each typed origin query to the presenter's debounced address-search stream.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

class OriginPatternListener(val fragment: HitchhikingFilterFragment) :
    (String) -> Unit {
    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.searchOriginAddresses(addressOriginPattern)
    }
}
