/*
 * Delegates OneScreenOrderCreationView to the proxy held by a ProxyViewState.Calls built for that
 * interface. The init block stores this state in calls.state.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.ui.common.map.ProxyViewState

class OneScreenOrderCreationViewState private constructor(calls: ProxyViewState.Calls<OneScreenOrderCreationView>) :
    ProxyViewState<OneScreenOrderCreationView>(), OneScreenOrderCreationView by calls.view {

    constructor() : this(ProxyViewState.Calls(OneScreenOrderCreationView::class.java))

    init {
        calls.state = this
    }
}
