/*
 * Implements DepartureMapView through a reflective proxy whose every call reaches dispatch. The
 * init block links that proxy back to this state.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import com.gartebex.ui.common.map.ProxyViewState

class DepartureMapViewState private constructor(calls: ProxyViewState.Calls<DepartureMapView>) :
    ProxyViewState<DepartureMapView>(), DepartureMapView by calls.view {

    constructor() : this(ProxyViewState.Calls(DepartureMapView::class.java))

    init {
        calls.state = this
    }
}
