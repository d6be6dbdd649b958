/*
 * Declares the commands the history details presenter sends to its screen through Moxy's view
 * state. By default each command uses AddToEndSingleStrategy, so only the latest call of each is
 * kept and replayed when a view re-attaches.
 */
package com.gartebex.ui.main.history.historyDetails

import com.gartebex.eventbus.OrderFilter
import com.gartebex.model.ClientAddress
import com.gartebex.model.PriceItem
import com.gartebex.model.RideReceipt
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(
    value = AddToEndSingleStrategy::class
)
interface HistoryDetailsView : MvpView {
    fun setOrderNumber(orderNumber: String)
    fun showAddresses(destinationAddresses: ArrayList<ClientAddress>)
    /**
     * showError is not stored in the view state, so an error raised while no view is attached is
     * lost.
     */
    @StateStrategyType(
        value = SkipStrategy::class
    )
    fun showError(error: String)
    fun showContent()
    fun showPrices(bonus: String?, toPayTotal: String?, toPay: String)
    fun showRoute(check: ArrayList<PriceItem>, receipt: RideReceipt)
    fun showLoading()
    fun hideLoading()
    fun showStatusComment(statusComment: String)
    @StateStrategyType(value = SkipStrategy::class)
    fun showState(orderFilter: OrderFilter)
}
