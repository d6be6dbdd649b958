/*
 * Declares the one command the screen gets, the route addresses; Moxy replays the latest call to a
 * reattached view.
 */
package com.gartebex.ui.main.orderProlongation

import com.gartebex.model.Address2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderProlongationView : MvpView {
    fun showOrderItems(orderItems: List<Address2>)
}
