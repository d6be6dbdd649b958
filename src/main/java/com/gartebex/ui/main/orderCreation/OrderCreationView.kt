/*
 * Declares the commands an order-creation presenter sends to its map screen view through Moxy.
 * Methods without their own annotation inherit AddToEndSingleStrategy, so the latest call of each
 * is kept and replayed to a view that attaches later. SkipStrategy methods such as drawRoute,
 * showErrorMessage and hideKeyboard reach only a view that is attached when they are called.
 */
package com.gartebex.ui.main.orderCreation

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.gartebex.mapping.PaymentMethod
import com.gartebex.model.ClientAddress
import com.gartebex.model.Point2
import com.gartebex.model.Tariff
import com.gartebex.ui.common.map.MapMvpView

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * This class-level strategy covers setTitleRes, showTitle, setPickupAddress,
 * setOrderButtonEnabled, setButtonColor, setSearchText and the other unannotated methods.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderCreationView : MapMvpView, MvpView {

		fun clearRoute2()

		fun showAddressText(text: String)
	fun setDestinationText(text: String?)

	@StateStrategyType(SkipStrategy::class)
	fun showFareHint(value: String, toRound: Int)
	/**
	 * The annotations on titleRes and color let lint check that callers pass string and color
	 * resource ids.
	 */
	fun setTitleRes(@StringRes titleRes: Int)

	fun setPickupAddress(address: String)
		@StateStrategyType(SkipStrategy::class)
		fun showClientAddress(address: ClientAddress, formatAddress: Boolean)
	@StateStrategyType(SkipStrategy::class)
	fun updateTariffs(tariffs: List<Tariff>, position: Int)

	fun showOrderDetails()

		@StateStrategyType(SkipStrategy::class)
		fun drawRoute(path: List<Point2>, routeAlternatives: List<Point2>)

		@StateStrategyType(SkipStrategy::class)
		fun hideMap()

	@StateStrategyType(SkipStrategy::class)
	fun setBookButtonText()

	@StateStrategyType(SkipStrategy::class)
	fun hideTariffDescription()

	@StateStrategyType(SkipStrategy::class)
	fun showTariffs(tariffs: List<Tariff>, index: Int)

	@StateStrategyType(SkipStrategy::class)
	fun showErrorMessage(message: String)

	fun showTitle(title: String)

	@StateStrategyType(SkipStrategy::class)
	fun hideTariffsList()
	fun setOrderButtonEnabled(enabled: Boolean)
	fun setButtonColor(@ColorRes color: Int)

		@StateStrategyType(SkipStrategy::class)
		fun showNoTariffs()
	fun showPaymentMethod(paymentMethod: PaymentMethod)

		@StateStrategyType(SkipStrategy::class)
		fun hideKeyboard()
		@StateStrategyType(SkipStrategy::class)
		fun resetMap2()
	@StateStrategyType(SkipStrategy::class)
	fun showPriceWarning()

	@StateStrategyType(SkipStrategy::class)
	fun hideTariffs()
	/**
	 * hideDestinationCity uses the replayed default strategy. showPriceChangeDialog and hideLoading
	 * are skipped, so they are not kept for a view that attaches later.
	 */
	fun hideDestinationCity()

	@StateStrategyType(SkipStrategy::class)
	fun showPriceChangeDialog()

	@StateStrategyType(SkipStrategy::class)
	fun hideLoading4()

	@StateStrategyType(SkipStrategy::class)
	fun showMap()

	fun showTariffDescription()

	fun hideBottomSheet()

	/**
	 * This command is kept and replayed like the other unannotated commands, so an empty text set
	 * after a tariff pick survives view recreation.
	 */
	fun setSearchText(text: String)
}
