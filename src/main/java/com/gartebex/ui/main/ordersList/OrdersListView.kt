/*
 * Moxy view contract for the orders list. showOrdersList keeps only its latest call for replay,
 * while resetOrdersList is not stored and runs only on an attached view.
 */
package com.gartebex.ui.main.ordersList

import com.gartebex.model.ShortOrderInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface OrdersListView : MvpView {

    fun showOrdersList(orders: List<ShortOrderInfo>, onItemSelected: (ShortOrderInfo) -> Unit)

    @StateStrategyType(SkipStrategy::class)
    fun resetOrdersList()

}
