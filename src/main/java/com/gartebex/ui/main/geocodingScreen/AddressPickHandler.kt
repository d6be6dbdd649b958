/*
 * Ignores the service kind and passes an OnSearchOnMapRequested action for the presenter to the
 * router's runThenCloseFlow.
 */
package com.gartebex.ui.main.geocodingScreen

import com.gartebex.model.ServiceKind
import com.gartebex.util.runThenCloseFlow

internal class AddressPickHandler(private val presenter: GeocodingPresenter) : (ServiceKind) -> Unit {
    override fun invoke(serviceKind: ServiceKind) {
        presenter.router.runThenCloseFlow(OnSearchOnMapRequested(presenter))
    }
}
