/*
 * On request, fetches the last known location from AddressSource and pushes it to the view. The
 * view forwards it to the parent's map listener.
 */
package com.gartebex.ui.common.serviceNotSupported

import com.gartebex.repository.impl.AddressSource
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState

@InjectViewState
class ServiceNotSupportedPresenter(private val locationUseCase: AddressSource) :
    BasePresenter<ServiceNotSupportedView>() {

    fun showCurrentLocation() {
        // No state is kept, so each call re-reads the source and sends exactly one view command.
        locationUseCase.getLastKnownLocation().also { lastKnownLocation ->
            viewState.onLocationChanged(lastKnownLocation)
        }
    }
}
