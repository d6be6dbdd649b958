/*
 * Presenter for the map screen. It passes its injected dependencies to MapPresenter, whose
 * constructor takes them in a different order than this one. On first attach, it restores saved
 * screen state under the key historyItemDetailsFragment.
 */
package com.gartebex.ui.common.map.mapImplementation

import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderFilter
import com.gartebex.domain.Marker
import com.gartebex.domain.RouteApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.ui.common.map.MapPresenter
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class MapImplementationPresenter(
    myAddressesUseCase: RouteApi,
    rxBusCommon: EventBus,
    router: Router,
    serviceUseCase: Marker,
    locationUseCase: AddressSource
) : MapPresenter<MapImplementationView>(
    myAddressesUseCase,
    serviceUseCase,
    locationUseCase,
    rxBusCommon,
    router
) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The base class's first-attach setup runs before the restore.
        restoreScreen("historyItemDetailsFragment")
    }


    /**
     * Public entry point that forwards the OrderFilter unchanged to the base class's
     * applyMapCustomization.
     */
    fun applyMapCustomizing(mapCustomizing: OrderFilter) {
        applyMapCustomization(mapCustomizing)
    }
}
