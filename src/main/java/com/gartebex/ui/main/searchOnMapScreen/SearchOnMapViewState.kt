/*
 * Delegates SearchOnMapView to the proxy that ProxyViewState.Calls creates for it. The init block
 * stores this state in calls.state.
 */
package com.gartebex.ui.main.searchOnMapScreen

import com.gartebex.ui.common.map.ProxyViewState

class SearchOnMapViewState private constructor(calls: ProxyViewState.Calls<SearchOnMapView>) :
    ProxyViewState<SearchOnMapView>(), SearchOnMapView by calls.view {

    constructor() : this(ProxyViewState.Calls(SearchOnMapView::class.java))

    init {
        calls.state = this
    }
}
