/*
 * Moxy view contract through which a presenter sends the orders screen its ticket lists, removals,
 * currency sign, ticket details, and paging and decorator setup.
 */
package com.gartebex.ui.main.hitchhiking.myOrders

import com.gartebex.model.RideRequest
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Commands are not stored, so a view that attaches later does not receive them.
 */
@StateStrategyType(SkipStrategy::class)
interface MyOrdersView : MvpView {

    fun onActiveTicketsLoaded(tickets: List<RideRequest>)

    fun onTicketsLoaded(tickets: List<RideRequest>)

    fun removeTicketFromList(position: Int)

    fun setPagingListener()

    fun setCurrencySign(resId: String)

    fun showActiveTicket(position: Int, ticket: RideRequest, message: String)

    fun showHistoryTicket(position: Int, ticket: RideRequest, message: String)

    fun setDecorator(errors: HashMap<Int, String>)
}
