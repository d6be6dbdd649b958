/*
 * Keeps the rider on a waiting screen while the order's status is polled, and moves to
 * OrderProcessingScreen when the status changes or the rider exits. A finished timer in slot 2, an
 * OrderIdHolder bus event and a reattach with no running timer each lead to loadOrderInfo.
 * handleOrderInfo then either replaces the screen or starts the timer again, so polling runs as a
 * chain. carInfo must be set before the first view attach.
 */
package com.gartebex.ui.main.orderWaitingScreen

import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.model.CarInfo
import com.gartebex.model.Ride
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import timber.log.Timber
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class OrderWaitingPresenter(
    private val router: Router,
    private val rxBus: EventBus,
    private val orderProcessingUseCase: ActiveOrderApi
) : BasePresenter<OrderWaitingView>() {

    /**
     * Null until setCarInfo. While it is null, cancelOrder, loadOrderInfo and handleOrderInfo
     * return without doing anything.
     */
    private var carInfo: CarInfo? = null
    /**
     * Keeps a timer tick, a bus event and a reattach from starting overlapping requests. It is
     * cleared in handleOrderInfo or when the request fails.
     */
    private var loadingOrderInfo = false

    /**
     * The paid result is not looked at. Success and failure both replace this screen with
     * OrderProcessingScreen, and the failure path logs first.
     */
    fun cancelOrder() {
        val orderInfo = carInfo ?: return
        val orderId = orderInfo.orderId
        subscribe(
            orderProcessingUseCase.isOrderPaid(orderId),
            onSuccess = {
                openProcessing()
            },
            onError = { e ->
                openProcessingOnError(e)
            }
        )
    }

    fun setCarInfo(carInfoWithOrderId: CarInfo) {
        this.carInfo = carInfoWithOrderId
    }

    private fun openProcessingOnError(e: Throwable) {
        Timber.e(e)
        val orderId = carInfo?.orderId
        if (orderId != null) {
            router.replaceScreen(OrderProcessingScreen(orderId))
        }
    }

    private fun openProcessing() {
        this.carInfo?.let {
            router.replaceScreen(OrderProcessingScreen(it.orderId))
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        carInfo?.let { carInfo ->
            viewState.showCarInfo(carInfo)
            val timerBuilder = SlotTimerBuilder(slot = 2)
            timerBuilder.setFinishAction {
                requestOrderInfo(carInfo.orderId)
            }
            timerBuilder.start()
        }

        // Events with a null orderId are ignored. A non-null one is used for the request, but
        // handleOrderInfo navigates with carInfo's orderId.
        subscribeToEvents(rxBus, OrderIdHolder::class.java) {
            val orderId = it.orderId ?: return@subscribeToEvents
            requestOrderInfo(orderId)
        }
    }

    override fun attachView(view: OrderWaitingView?) {
        super.attachView(view)

        // A fresh builder with slot 2 is used only to look up a running timer. When none exists,
        // for example after detachView cancelled it, the info is loaded at once instead of
        // waiting.
        val timer = SlotTimerBuilder(slot = 2).getTimer()

        if (timer == null) {
            val orderId = carInfo?.orderId ?: return
            loadOrderInfo(orderId)
        }
    }

    override fun detachView(view: OrderWaitingView?) {
        super.detachView(view)
        SlotTimerBuilder(slot = 2)
            .cancel()
    }

    private fun requestOrderInfo(orderId: Long) {
        loadOrderInfo(orderId)
    }

    private fun loadOrderInfo(orderId: Long) {
        if (loadingOrderInfo) {
            return
        }

        carInfo ?: return

        // Set before subscribing, so a tick or event that arrives during the request returns at
        // the guard above. onError clears it so a later trigger can retry.
        loadingOrderInfo = true
        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            onSuccess = ::handleOrderInfo,
            onError = {
                loadingOrderInfo = false
                Timber.e(it)
            }
        )
    }

    private fun handleOrderInfo(ride: Ride) {
        val carInfo = carInfo ?: run {
            return
        }
        // Any status other than 3 leaves this screen; status 3 keeps polling
        if (ride.statusId != 3) {
            router.replaceScreen(OrderProcessingScreen(carInfo.orderId))
        } else {
            val timerBuilder = SlotTimerBuilder(slot = 2)
            timerBuilder.setFinishAction {
                requestOrderInfo(carInfo.orderId)
            }
            timerBuilder.start()
        }
        loadingOrderInfo = false
    }
}
