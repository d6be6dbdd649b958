/*
 * Drives the order-history details screen. Once setShortOrderInfo has supplied an order, each view
 * attach loads the finished order's receipt and pushes its addresses, note and, for one order
 * state, prices to the view, while RetryPolicy events on the bus load the route line for the map.
 * The user can delete the order, close the screen, or repeat the trip from its first or last stop.
 * Repeating sets the destination and current location, then waits on the payment-method stream
 * before handleRouteResult rebuilds the trip addresses and picks the next screen. Receipt and map
 * loading, delete and both repeats do nothing until the two nullable order fields are set.
 */
package com.gartebex.ui.main.history.historyDetails

import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderFilter
import com.gartebex.eventbus.RetryPolicy
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.HistoryApi
import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.OrderDetailsSource
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.mapping.toLocation
import com.gartebex.mapping.dto.LineInfo
import com.gartebex.model.Point2
import com.gartebex.model.RideReceipt
import com.gartebex.model.ServiceKind
import com.gartebex.model.ShortOrderInfo
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.util.formatPrice
import com.gartebex.util.isNetworkError
import moxy.InjectViewState

@InjectViewState
class HistoryDetailsPresenter(
    private val router: ru.terrakok.cicerone.Router, private val rxBusCommon: EventBus,
    private val serviceUseCase: Marker,
    private val orderUseCase: TripStateApi,
    private val historyUseCase: HistoryApi,
    private val locationUseCase: AddressSource,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val mapUseCase: OrderDetailsSource,
    private val appSettingsUseCase: AppSettings
) : BasePresenter<HistoryDetailsView>() {
    /**
     * Lets showContent run only on the first successful receipt load, because attachView reloads
     * the receipt on every attach.
     */
    private var viewInitialized = false
    /**
     * Receipt from the last successful load; while it is null, both repeat actions do nothing and
     * the map gets no stops.
     */
    private var historyOrder: RideReceipt? = null
    /**
     * Must be set before the view attaches; without it attachView, loadMapData and deleteOrder
     * return without doing anything.
     */
    private var shortOrderInfo: ShortOrderInfo? = null
    fun setShortOrderInfo(shortOrderInfo: ShortOrderInfo) {
        this.shortOrderInfo = shortOrderInfo
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Every RetryPolicy event on the shared bus starts a new map-line request; nothing else in
        // this class calls loadMapData.
        subscribeEvent(
            rxBusCommon, RetryPolicy::class.java
        ) { loadMapData() }
    }

    private fun loadMapData() {
        if (shortOrderInfo == null) {
            return
        }
        // Errors are only logged; hideLoading runs only on the success path.
        subscribe(mapUseCase.getOrderDetails(shortOrderInfo!!.id), { info ->
            showOrderDetails(info)
        }, { e -> timber.log.Timber.e(e) })
    }

    private fun showOrderDetails(lineInfo: LineInfo) {
        // each coordinate pair is stored in reverse order
        val points = lineInfo.coordinates?.items?.map { coordinate ->
            Point2((coordinate[1] as Number).toDouble(), (coordinate[0] as Number).toDouble())
        }
        // Takes each stop's client position and drops stops whose address or position is null; the
        // result is null when there is no receipt or route.
        val addressPoints = historyOrder?.route?.mapNotNullTo(
            ArrayList<Point2>()
        ) { route ->
            route.clientAddress?.position
        }
        val filter = OrderFilter(
            false, waypoints = points, isExpanded = true, radius = 3.0f, seatCount = 20,
            stops = addressPoints, isShared = false, padding = 40.0f
        )
        viewState?.showState(filter)
        viewState.hideLoading()
    }

    /**
     * Used when the payment-method stream of a repeat fails, so the fail screen gets the receipt
     * as the screen to return to.
     */
    private fun onLoadFailed(e: Throwable) {
        timber.log.Timber.e(e)
        val data = FailScreenData(
            "historyItemDetailsFragment",
            previousScreenParcelable = historyOrder, isConnectionError = e.isNetworkError()
        )
        com.gartebex.ui.navigation.showFailScreen(data, router)
    }

    /**
     * Used when the receipt load in attachView fails; it passes shortOrderInfo, which attachView
     * has already checked is non-null.
     */
    private fun onOrderFailed(e: Throwable) {
        timber.log.Timber.e(e)
        val data = FailScreenData(
            "historyItemDetailsFragment",
            previousScreenParcelable = shortOrderInfo, isConnectionError = e.isNetworkError()
        )
        com.gartebex.ui.navigation.showFailScreen(data, router)
    }

    /**
     * With no active orders it goes back to the order-creation screen through Cicerone's backTo;
     * otherwise it pushes a new one on top.
     */
    private fun navigateAfterCheck(noOrders: Boolean) {
        if (noOrders) {
            router.backTo(OneScreenOrderCreation())
        } else {
            router.navigateTo(OneScreenOrderCreation())
        }
    }

    /**
     * A kind of "stub" only shows its label, if there is one, and leaves the trip unchanged. Any
     * other kind turns the receipt's route into the trip: the first entry becomes the client
     * address and the remaining entries are added in order as driver addresses.
     */
    private fun handleRouteResult(serviceKind: ServiceKind, reverseList: Boolean) {
        if (serviceKind.kind == "stub") {
            if (serviceKind.label != null) {
                viewState.showError(serviceKind.label)
            }
        } else {
            if (historyOrder != null && historyOrder!!.route != null) {
                val addresses = historyOrder!!.route
                // reverse() reorders the receipt's own list in place. For example, route A, B, C
                // becomes C, B, A, so C is the client address and B, A are driver addresses, and
                // historyOrder keeps the reversed order afterwards.
                if (reverseList) {
                    addresses.reverse()
                }

                //Выставляем адреса
                val firstDestinationAddress = historyOrder?.route?.firstOrNull()
                if (firstDestinationAddress != null) {
                    orderUseCase.setClientAddress(firstDestinationAddress)
                }
                // The skip matches by equality only once, so a later stop equal to the first is
                // still added as a driver address.
                var firstAddressSkipped = false
                orderUseCase.confirmTrip()
                for (address in addresses) {
                    // the first address is already set as the client address, so it is skipped once
                    if (address == firstDestinationAddress && !firstAddressSkipped) {
                        firstAddressSkipped = true
                        continue
                    }
                    orderUseCase.setDriverAddress(address)
                }
            }
            orderUseCase.closeTrip()
            val currentAddresses = orderUseCase.getTripAddresses()
            // True when the trip already holds addresses; with no addresses and isNotAdvanced()
            // false, the user is first sent to pick a destination.
            val shouldAddDestination = !currentAddresses.isEmpty()
            // Round trips that don't need a destination check the active orders to choose between
            // backTo and navigateTo; other trips go straight to order creation.
            if (appSettingsUseCase.isRoundTrip()) {
                // serviceUseCase must be a ServiceInfoRepository at runtime or this cast throws
                // ClassCastException; the same holds in onOrderLoaded and both repeat methods.
                if (!(serviceUseCase as ServiceInfoRepository).isNotAdvanced() && !shouldAddDestination) {
                    navigateToAddressDestination()
                } else {
                    // If loading the orders fails, the error is only logged and no navigation
                    // happens.
                    subscribe(orderProcessingUseCase.getOrders(), { ordersList ->
                        this.navigateAfterCheck(
                            ordersList.isEmpty()
                        )
                    }, { throwable -> timber.log.Timber.e(throwable) })
                }
            } else if (!(serviceUseCase as ServiceInfoRepository).isNotAdvanced() && !shouldAddDestination) {
                navigateToAddressDestination()
            } else {
                router.navigateTo(OrderCreationScreen("historyItemDetailsFragment"))
            }
        }
    }

    private fun navigateToAddressDestination() {
        val data = GeocodingScreenData(
            "historyItemDetailsFragment",
            "historyItemDetailsFragment"
        )
        router.navigateTo(AddressDestinationScreen(data))
    }

    /**
     * Runs on every attach, not only the first, so each return to the screen reloads the receipt.
     */
    override fun attachView(view: HistoryDetailsView?) {
        super.attachView(view)
        if (shortOrderInfo != null) {
            subscribe(orderProcessingUseCase.getOrderInfoFinished(shortOrderInfo!!.id), { receipt ->
                onOrderLoaded(receipt)
            }, { e -> onOrderFailed(e) })
        }
    }

    private fun onOrderLoaded(receipt: RideReceipt) {
        historyOrder = receipt
        if (!viewInitialized) {
            viewState.showContent()
            viewInitialized = true
        }
        // The view's order-number slot is given the receipt's completion date.
        viewState.setOrderNumber(receipt.completionDate)
        viewState.showAddresses(receipt.route)
        if (receipt.note != null) {
            viewState.showStatusComment(receipt.note)
        }
        // The check lines and prices are shown only when the short info's state equals 5.
        if (shortOrderInfo != null && shortOrderInfo!!.state == 5) {
            viewState.showRoute(receipt.check, receipt)
            val currencyText: String = (serviceUseCase as ServiceInfoRepository).getSelectedOptionName()
            // A zero amount becomes null so the view can leave it out. For example, usedBonuses 0
            // gives a null bonus, while a nonzero total gives its formatPrice text, a space and
            // the option name. toPay is always shown, even when it is zero.
            val bonus =
                if (receipt.usedBonuses.toFloat() == 0f) null else receipt.usedBonuses.formatPrice() + " " + currencyText
            val total =
                if (receipt.total.toFloat() == 0f) null else receipt.total.formatPrice() + " " + currencyText
            val toPay = receipt.toPay.formatPrice() + " " + currencyText
            viewState.showPrices(bonus, total, toPay)
        }
    }

    fun deleteOrder() {
        // The id is read once here, so a null shortOrderInfo skips the request entirely.
        val orderId = shortOrderInfo?.id ?: return
        // On success it stores the order id in historyUseCase.userId and leaves the screen; on
        // failure it only logs the error and the screen stays.
        execute(historyUseCase.deleteHistoryOrder(orderId), {
            historyUseCase.userId = shortOrderInfo?.id
            router.exit()
        }, { throwable -> timber.log.Timber.e(throwable) })
    }

    /**
     * Shows loading and sends an OrderFilter whose first flag is true, then exits. Because
     * showState uses SkipStrategy, only a view attached at that moment receives the filter.
     */
    fun closeScreen() {
        viewState.showLoading()
        viewState?.showState(OrderFilter(true))
        router.exit()
    }

    /**
     * Needs a first stop whose address and position are both present; otherwise it does nothing.
     * It sets that address as the destination and its position as the current location before
     * handleRouteResult runs on the payment-method result.
     */
    fun repeatFirstOrder() {
        val destinationAddress = historyOrder?.route?.firstOrNull()?.clientAddress
        val position = destinationAddress?.position
        if (destinationAddress != null && position != null) {
            val location = position.toLocation()
            orderUseCase.setDestination(destinationAddress)
            locationUseCase.setCurrentLocation(location)
            subscribe((serviceUseCase as ServiceInfoRepository).observePaymentMethods(), { serviceKind ->
                this.handleRouteResult(serviceKind, false)
            }) { throwable -> onLoadFailed(throwable) }
        }
    }

    /**
     * Works like repeatFirstOrder but uses the last stop. It calls retryTrip between setting the
     * destination and the location, and has handleRouteResult reverse the route.
     */
    fun repeatLastOrder() {
        val lastDestinationAddress = historyOrder?.route?.lastOrNull()?.clientAddress
        val position = lastDestinationAddress?.position
        if (lastDestinationAddress != null && position != null) {
            val location = position.toLocation()
            orderUseCase.setDestination(lastDestinationAddress)
            orderUseCase.retryTrip()
            locationUseCase.setCurrentLocation(location)
            subscribe((serviceUseCase as ServiceInfoRepository).observePaymentMethods(), { serviceKind ->
                this.handleRouteResult(serviceKind, true)
            }) { throwable -> onLoadFailed(throwable) }
        }
    }
}
