/*
 * Declares the commands the order-processing presenter sends to its screen, on top of the map view
 * commands. Moxy's view state queues each call and replays it to a view that attaches later,
 * according to the strategy annotations. Lasting screen state, such as status text, progress,
 * driver and car details and loading flags, uses the interface-wide default. One-shot effects,
 * such as dialogs, toasts, keyboard hiding and price popups, are marked to be skipped.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import com.gartebex.model.Cost
import com.gartebex.model.Ride
import com.gartebex.ui.common.map.MapMvpView
import java.math.BigDecimal
import java.util.Locale
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With AddToEndSingleStrategy, a new call removes earlier queued calls of the same method, so a
 * re-created view receives only the latest value of each.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface OrderProcessingView : MapMvpView, MvpView {
    fun showStatusText(state: String)
    fun showProgress(state: Int, score: Float)
    fun showOrderInfo(state: OrderState, estimatedTime: String)
    fun showOrderSent(state: OrderState)
    /**
     * SkipStrategy commands run only on views attached at that moment and are not kept, so a view
     * attached later never sees this timer event.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showTimerFinished()
    @StateStrategyType(value = SkipStrategy::class)
    fun showBackButton()
    @StateStrategyType(value = SkipStrategy::class)
    fun hideBackButton()
    @StateStrategyType(value = SkipStrategy::class)
    fun hideLoadingDialog()
    @StateStrategyType(value = SkipStrategy::class)
    fun hideCarSearching()
    @StateStrategyType(value = SkipStrategy::class)
    fun hideRetry()
    @StateStrategyType(value = SkipStrategy::class)
    fun showDriverSearch()
    @StateStrategyType(value = SkipStrategy::class)
    fun showRetryDialog()
    @StateStrategyType(value = SkipStrategy::class)
    fun showCarSearching()
    @StateStrategyType(value = SkipStrategy::class)
    fun showCancelDialog()
    @StateStrategyType(value = SkipStrategy::class)
    fun showToast(message: String)
    @StateStrategyType(value = SkipStrategy::class)
    fun showLoader()
    fun showCancelled()
    fun showCarInfo(text: String)
    fun showPriceDecimals(text: String)
    fun showDriverName(name: String)
    fun showPhone(phone: String)
    fun showOrderCreated()
    fun setLoading(loading: Boolean)
    fun showOrderState(size: Ride)
    fun showDestinationAddress(address: String)
    fun closeScreen()

    /**
     * Price display is skipped rather than stored, so after re-attachment the presenter has to
     * send it again if it should stay visible.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showPrice(price: BigDecimal, currency: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun showPriceDetails(cost: Cost, free: BigDecimal, currency: String)

    @StateStrategyType(value = SkipStrategy::class)
    fun setLocale(locale: Locale)

    @StateStrategyType(value = SkipStrategy::class)
    fun showOrderDetails(state: OrderState, forceShow: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun hideKeyboard()
    fun setStatusColor(color: Int)
    @StateStrategyType(value = SkipStrategy::class)
    fun showAlert(alertMessage: String)
    fun showErrorText(string: String)
    fun showIcon(state: Int)
    fun showTitle(title: String)
    fun showSubtitle(subtitle: String)
    fun showMessage(message: Int)
    @StateStrategyType(value = SkipStrategy::class)
    fun showError(error: String)
    fun showMap()
}
