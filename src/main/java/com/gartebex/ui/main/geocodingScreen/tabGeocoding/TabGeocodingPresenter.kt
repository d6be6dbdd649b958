/*
 * Loads the address list for one geocoding tab once and pushes it to the view. The fragment
 * supplies the screen key, the tab type and the map flag through setArguments. That call must
 * happen before Moxy's first view attach, because the load picks its source from tabType.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding

import com.gartebex.domain.HistoryApi
import com.gartebex.domain.Listener
import com.gartebex.domain.RouteApi
import com.gartebex.repository.impl.AddressSearchRepository
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import java.util.concurrent.TimeUnit

@InjectViewState
class TabGeocodingPresenter(
        private val historyUseCase: HistoryApi,
        private val myAddressesUseCase: RouteApi,
        private val geocodingUseCase: Listener
) : BasePresenter<TabGeocodingView>() {

    private var tabType: Int? = null
    private var screenKey: String? = null
    private var needSearchOnMap: Boolean = true

    val isNeedSearchOnMap: Boolean
        get() = needSearchOnMap

    fun setArguments(screenKey: String?, tabType: Int?, needSearchOnMap: Boolean) {
        this.screenKey = screenKey
        this.tabType = tabType
        this.needSearchOnMap = needSearchOnMap
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // A null tabType loads nothing, and an unknown value returns from the method. Type 0 needs
        // the injected Listener to be an AddressSearchRepository, or the cast throws.
        tabType?.let {
            // 0: geocoder results, 1: history, 2: saved addresses
            val addressesSingle = when (tabType) {
                2 -> myAddressesUseCase.getSavedAddresses()
                0 -> (geocodingUseCase as AddressSearchRepository).getAddressList()
                1 -> historyUseCase.getAddresses()
                else -> return
            }
            // Results reach onAddressesLoaded after a 150 ms delay.
            execute(
                    addressesSingle.delay(150L, TimeUnit.MILLISECONDS),
                    OnAddressesLoaded(this),
                    OnAddressesLoadError(this)
            )
        }
    }

    fun onAddressesLoaded(addressList: List<ClientAddress>) {
        viewState.showAddresses(screenKey, tabType, addressList)
    }
}
