/*
 * Moxy view contract for the one-screen order creation screen, which the presenter calls through
 * its view state. By default each command uses AddToEndSingleStrategy: the latest call of each
 * command is kept and replayed when a view attaches. Commands marked SkipStrategy reach only a
 * view that is attached at that moment and are not kept.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.gartebex.mapping.PaymentMethod
import com.gartebex.model.Driver
import com.gartebex.model.ClientAddress
import com.gartebex.model.Point2
import com.gartebex.model.Tariff
import com.gartebex.ui.common.map.MapMvpView
import com.gartebex.ui.customView.PinState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OneScreenOrderCreationView : MapMvpView, MvpView {
    fun showTitle(title: String)
    fun showTitleRes(@StringRes titleRes: Int)

    /**
     * With SkipStrategy, a tariff error raised while no view is attached is dropped and never
     * shown later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showTariffError(error: String, position: Int)
    fun setOrderButtonEnabled(isEnabled: Boolean)
    fun showPriceRange(priceMin: Int, priceMax: Int)
    fun setLoadingVisible(isVisible: Boolean)
    fun showAddress(address: String)
    fun showComment(comment: String)
    fun showNote3(note: String?)
    fun clearInput()
    fun hideKeyboard()

    @StateStrategyType(SkipStrategy::class)
    fun hideBottomSheet()

    @StateStrategyType(SkipStrategy::class)
    fun hideOrderSheet()

    @StateStrategyType(SkipStrategy::class)
    fun showTariffList(tariffs: List<Tariff>, position: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showTariffDescription(tariffs: List<Tariff>, position: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showOrderButton()

    @StateStrategyType(SkipStrategy::class)
    fun showToBookButton()

    @StateStrategyType(SkipStrategy::class)
    fun hideDialog()

    /**
     * Takes a tariff id, unlike showTariffList and scrollToTariffPosition, which take a list
     * position.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showTariffSelected(id: Long)

    /**
     * The default strategy keeps only the last list. EmptyListOnErrorHandler sends an empty list
     * here, which replaces any earlier list on replay.
     */
    fun showOrders(orders: List<Driver>)

    @StateStrategyType(SkipStrategy::class)
    fun showRouteStops(route: List<Point2>, stops: List<Point2>)

    @StateStrategyType(SkipStrategy::class)
    fun hideMap()

    fun setButtonColor(@ColorRes color: Int)

    /**
     * Under the default strategy, the last snackbar message is kept and shown again when the view
     * reattaches.
     */
    fun showSnackbar(message: String)
    fun showPrice(price: String)
    fun showPriceEstimate(order: PaymentMethod)

    @StateStrategyType(SkipStrategy::class)
    fun updateActivityState()

    @StateStrategyType(SkipStrategy::class)
    fun showTariffDetails(model: PinState)

    @StateStrategyType(SkipStrategy::class)
    fun hideTariffDetails()

    @StateStrategyType(SkipStrategy::class)
    fun showMapMarkers()

    @StateStrategyType(SkipStrategy::class)
    fun hideSearch()

    @StateStrategyType(SkipStrategy::class)
    fun hidePin()

    fun showBonusPayment()

    @StateStrategyType(SkipStrategy::class)
    fun showOrderStatus(address: ClientAddress, hasDrivers: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showErrorText(errorMessage: String)
    fun showLoadingState()
    fun showEmptyState()

    /**
     * Called by ViewStateCallbackAction; a one-off event that is not replayed to a recreated view.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showOrderCreated()

    @StateStrategyType(SkipStrategy::class)
    fun hideLoading3()

    fun showRouteMap()

    @StateStrategyType(SkipStrategy::class)
    fun showSendButtonText()

    fun setRouteVisible(selected: Boolean)
    fun showDriverMarkers()

    @StateStrategyType(SkipStrategy::class)
    fun openSideMenu()

    @StateStrategyType(SkipStrategy::class)
    fun scrollToTariffPosition(position: Int)

    /**
     * Called by NegativePriceChecker for a balance below zero. It is skipped if no view is
     * attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showNegativePriceError()

    @StateStrategyType(SkipStrategy::class)
    fun hideTariffs()
}
