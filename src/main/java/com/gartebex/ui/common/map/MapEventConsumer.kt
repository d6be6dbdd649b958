/*
 * Adapts an optional Address2 callback, null included, to MapPresenter.onServiceSelected for the
 * bound presenter.
 */
package com.gartebex.ui.common.map

import com.gartebex.model.Address2

internal class MapEventConsumer(private val presenter: MapPresenter<*>) :
    (Address2?) -> Unit {
    override fun invoke(address: Address2?) {
        MapPresenter.onServiceSelected(presenter, address)
    }

}
