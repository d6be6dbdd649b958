package com.gartebex.ui.main.hitchhiking.myOrders

import com.gartebex.model.RideRequest
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With SkipStrategy no command is kept in the view state. Calls made while no view is attached are
 * dropped, not replayed when a view attaches.
 */
@StateStrategyType(SkipStrategy::class)
interface MyOrdersView : MvpView {

    fun showTickets(tickets: List<RideRequest>)

    fun appendTickets(tickets: List<RideRequest>)

    fun removeTicket(position: Int)

    fun showProgress()

    fun showMessage(resId: String)

    fun changeTicket(position: Int, ticket: RideRequest, message: String)

    fun updateTicket(position: Int, ticket: RideRequest, message: String)

    fun showErrors(errors: HashMap<Int, String>)
}
