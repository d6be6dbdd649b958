/*
 * Implements MapImplementationView by delegating to a reflective proxy that sends every call into
 * dispatch. The init block links that proxy back to this state.
 */
package com.gartebex.ui.common.map.mapImplementation

import com.gartebex.ui.common.map.ProxyViewState

class MapImplementationViewState private constructor(calls: ProxyViewState.Calls<MapImplementationView>) :
    ProxyViewState<MapImplementationView>(), MapImplementationView by calls.view {

    constructor() : this(ProxyViewState.Calls(MapImplementationView::class.java))

    init {
        calls.state = this
    }
}
