/*
 * Runs the order prolongation screen: it shows the ride's route addresses, sends cancel or extend
 * requests, and polls the order on a countdown held in timer slot 2. setOrderInfo must run before
 * the first view attach, because requests, navigation and the first timer start are all skipped
 * while no ride is set. A poll that finds status 1 with urgent set restarts the timer, and its
 * finish polls again. Any other state, and any finished or failed cancel or extend, returns to the
 * order processing screen.
 */
package com.gartebex.ui.main.orderProlongation

import com.gartebex.countdown.TimerSlots
import com.gartebex.model.Ride
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class OrderProlongationPresenter(
    private val router: Router,
    private val rxBusCommon: EventBus,
    private val orderProcessingUseCase: ActiveOrderApi
) : BasePresenter<OrderProlongationView>() {

    private lateinit var orderInfo: Ride
    private var orderId: Long = 0
    /**
     * Stops order-info requests from overlapping; it is set before a request and cleared once its
     * result or error is handled.
     */
    private var isRequestInProgress = false

    private fun navigateToOrderProcessing() {
        if (::orderInfo.isInitialized) {
            router.backTo(OrderProcessingScreen(orderId))
        }
    }

    /**
     * Errors are only logged, and the user is still sent back, the same as on success.
     */
    private fun onCancelOrderError(throwable: Throwable) {
        Timber.e(throwable)
        navigateToOrderProcessing()
    }

    private fun onExtendOrderError(throwable: Throwable) {
        Timber.e(throwable)
        navigateToOrderProcessing()
    }

    fun cancelOrder() {
        if (::orderInfo.isInitialized) {
            subscribe(
                orderProcessingUseCase.cancelOrder(orderId),
                { navigateToOrderProcessing() },
                { throwable -> onCancelOrderError(throwable) }
            )
        }
    }

    fun extendOrder(duration: Int) {
        if (::orderInfo.isInitialized) {
            subscribe(
                orderProcessingUseCase.confirmOrder(orderId, duration),
                { navigateToOrderProcessing() },
                { throwable -> onExtendOrderError(throwable) }
            )
        }
    }

    fun setOrderInfo(info: Ride) {
        orderInfo = info
        orderId = info.duration
    }

    private fun handleOrderInfo(orderInfo: Ride) {
        if (orderInfo.statusId == 1 && orderInfo.urgent) {
            // The countdown restarts only while a view is attached; with none, polling stops until
            // a later attach or bus event triggers a load.
            if (attachedViews.isNotEmpty()) TimerSlots.SlotTimerBuilder(2).apply {
                setFinishAction {
                    loadOrderInfo(this@OrderProlongationPresenter.orderId)
                }
                start()
            }
        } else {
            navigateToOrderProcessing()
        }
        // The flag is cleared here after a response has been handled, or in the error path.
        isRequestInProgress = false
    }

    private fun loadOrderInfo(orderId: Long) {
        // For example, a bus event that arrives while a request is pending is dropped, not queued.
        if (isRequestInProgress || !::orderInfo.isInitialized) return

        isRequestInProgress = true
        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            { orderInfo -> handleOrderInfo(orderInfo) },
            { throwable ->
                isRequestInProgress = false
                Timber.e(throwable)
            }
        )
    }

    override fun attachView(view: OrderProlongationView) {
        super.attachView(view)
        // Polls at once on reattach only when slot 2 holds no timer, so a running countdown is not
        // doubled.
        if (TimerSlots.SlotTimerBuilder(2).getTimer() == null && ::orderInfo.isInitialized) {
            loadOrderInfo(orderId)
        }
    }

    override fun detachView(view: OrderProlongationView) {
        super.detachView(view)
        TimerSlots.SlotTimerBuilder(2).cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (::orderInfo.isInitialized) {
            if (orderInfo.route.isNotEmpty()) {
                viewState.showOrderItems(orderInfo.route.map { it.clientAddress })
            }
            TimerSlots.SlotTimerBuilder(2).apply {
                setFinishAction {
                    loadOrderInfo(orderId)
                }
                start()
            }
        }
        // Each order id posted on the bus triggers a poll for that id, under the same in-progress
        // guard.
        subscribeEvent(rxBusCommon, OrderIdHolder::class.java) { it ->
            it.orderId?.let { loadOrderInfo(it) }
        }
    }
}
