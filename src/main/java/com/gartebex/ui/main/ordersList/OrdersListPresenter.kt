/*
 * Loads the rider's orders whenever a view attaches or a refresh is asked for, and either lists
 * them or sends the rider to order creation. getOrders results are delayed 150 ms, mapped with
 * toTripSummary and passed to displayOrders. An empty list replaces the root screen with
 * OneScreenOrderCreation when isRoundTrip is true, and with DepartureMapScreen otherwise. Tapping
 * a listed order pushes its OrderProcessingScreen.
 */
package com.gartebex.ui.main.ordersList

import com.gartebex.domain.ActiveOrderApi
import com.gartebex.repository.impl.AppSettings
import com.gartebex.mapping.toTripSummary
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.model.ShortOrderInfo
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderProcessingScreen
import timber.log.Timber
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import java.util.concurrent.TimeUnit

@InjectViewState
class OrdersListPresenter(
    private val orderProcessingUseCase: ActiveOrderApi,
    private val appSettingsUseCase: AppSettings,
    private val router: Router
) : BasePresenter<OrdersListView>() {

    /**
     * Guards loadOrders against overlapping loads. It is cleared after a failed load and after a
     * non-empty list is shown.
     */
    private var isLoading: Boolean = false
    private var pendingOrders: List<ShortOrderInfo> = emptyList()

    private fun openOrderProcessing(order: ShortOrderInfo) {
        router.navigateTo(OrderProcessingScreen(order.id))
    }

    private fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    private fun onOrdersLoaded(list: List<ShortOrderInfo>) {
        displayOrders(list)
    }

    private fun loadOrders() {
        if (isLoading) {
            return
        }

        isLoading = true

        // An empty pendingOrders means a network load. Otherwise the held list is shown once and
        // then dropped, so the next load goes to the network.
        if (pendingOrders.isEmpty()) {
            subscribe(
                orderProcessingUseCase.getOrders()
                    .delay(150, TimeUnit.MILLISECONDS),
                onSuccess = { list: List<MyAddress> ->
                    onOrdersLoaded(list.map { it.toTripSummary() })
                },
                onError = { e: Throwable ->
                    Timber.e(e)
                    setLoading(false)
                    viewState.resetOrdersList()
                }
            )
        } else {
            displayOrders(pendingOrders)
            pendingOrders = emptyList()
        }
    }

    private fun displayOrders(list: List<ShortOrderInfo>) {
        // Stops the refresh spinner before either branch, including the one that leaves this
        // screen.
        viewState.resetOrdersList()

        if (list.isEmpty()) {
            if (appSettingsUseCase.isRoundTrip()) {
                router.newRootScreen(OneScreenOrderCreation())
            } else {
                router.newRootScreen(DepartureMapScreen())
            }
        } else {
            viewState.showOrdersList(list) {
                openOrderProcessing(it)
            }

            isLoading = false
        }
    }

    /**
     * Runs on every attach, so returning to this screen reloads the list.
     */
    override fun attachView(view: OrdersListView?) {
        super.attachView(view)
        loadOrders()
    }

    fun onAddOrderClicked() {
        if (appSettingsUseCase.isRoundTrip()) {
            router.navigateTo(OneScreenOrderCreation())
        } else {
            router.navigateTo(DepartureMapScreen())
        }
    }

    fun refreshOrders() {
        loadOrders()
    }
}
