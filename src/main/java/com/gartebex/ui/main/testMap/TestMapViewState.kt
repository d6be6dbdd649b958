/*
 * Delegates TestMapView to the proxy that ProxyViewState.Calls creates for it. The init block
 * stores this state in calls.state.
 */
package com.gartebex.ui.main.testMap

import com.gartebex.ui.common.map.ProxyViewState

class TestMapViewState private constructor(calls: ProxyViewState.Calls<TestMapView>) :
    ProxyViewState<TestMapView>(), TestMapView by calls.view {

    constructor() : this(ProxyViewState.Calls(TestMapView::class.java))

    init {
        calls.state = this
    }
}
