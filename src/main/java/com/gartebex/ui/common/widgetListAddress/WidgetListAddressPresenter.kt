/*
 * Holds the route that the fragment passes in, and on the first view attach sends it to the view
 * once, together with a flag choosing full addresses.
 */
package com.gartebex.ui.common.widgetListAddress

import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState

@InjectViewState
class WidgetListAddressPresenter: BasePresenter<WidgetListAddressView>() {
    /**
     * Stays null until setRoute is called; if it is still null at first attach, nothing is shown.
     */
    private var route: ArrayList<ClientAddress>? = null
    fun setRoute(route: ArrayList<ClientAddress>){
        this.route = route
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Each name is compared with the last point's name. For example, three points named "A",
        // "B" and "A" give true, while a single point always gives false.
        route?.let{route ->
            viewState.showAddresses(
                addressesList = route,
                // Full addresses are needed only when the points lie in different administrative areas
                showFullAddresses = route.size > 1 && !route.all{it.clientAddress.administrativeComponent?.name == route.last().clientAddress.administrativeComponent?.name}
            )
        }
    }

}
