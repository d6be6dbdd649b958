/*
 * Delegates OrderCreationView to the proxy that ProxyViewState.Calls creates for it. The init
 * block stores this state in calls.state.
 */
package com.gartebex.ui.main.orderCreation

import com.gartebex.ui.common.map.ProxyViewState

class OrderCreationViewState private constructor(calls: ProxyViewState.Calls<OrderCreationView>) :
    ProxyViewState<OrderCreationView>(), OrderCreationView by calls.view {

    constructor() : this(ProxyViewState.Calls(OrderCreationView::class.java))

    init {
        calls.state = this
    }
}
