/*
 * Holds the order's options and watches the order's status while the edit screen is shown. On
 * first attach it shows the list, then starts timer slot 2 and an OrderIdHolder subscription, and
 * both of them call loadOrder. loadOrder fetches the order info and leaves for order processing
 * once statusId is not 1, and otherwise arms the timer again. toggleOption updates the shared
 * option list in place and sends the ids of all checked options through applyPromo, with failures
 * routed to handleError. setOptions must be called before the first attach, or nothing is shown or
 * watched.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import com.gartebex.countdown.TimerSlots
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Marker
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.model.EditOrderOptionsData
import com.gartebex.mapping.dto.OrderOptionsParams
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.util.isNetworkError
import com.gartebex.util.parseApiError
import com.gartebex.ui.navigation.showFailScreen
import timber.log.Timber
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class EditOrderOptionsPresenter(
    private val router: Router,
    private val rxBusCommon: EventBus,
    private val orderProcessingUseCase: ActiveOrderApi,
    private val serviceUseCase: Marker,
) : BasePresenter<EditOrderOptionsView>() {

    /**
     * Stays null until setOptions is called. While it is null, toggles are ignored, attach starts
     * no loading, and openOrderProcessing passes a null order id.
     */
    private var options: EditOrderOptionsData? = null
    private var isLoading = false

    /**
     * Ignores the Boolean result of applyPromo, so a successful request changes nothing on screen
     * and only failures have an effect.
     */
    private object BooleanResultCallback : Function1<Boolean, Unit> {
        override fun invoke(result: Boolean) = Unit
    }

    private fun loadOrder(orderId: Long) {
        // Stops the timer and the event bus from starting overlapping requests. The flag is reset
        // when the status is 1 or the request fails, and stays set after navigating away.
        if (isLoading) return
        isLoading = true

        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            onSuccess = { rideInfo ->
                if (rideInfo.statusId != 1) {
                    router.navigateTo(OrderProcessingScreen(orderId))
                } else {
                    // At status 1, another check is queued for when timer slot 2 finishes, so
                    // polling repeats while the view is attached.
                    if (attachedViews.isNotEmpty()) TimerSlots.SlotTimerBuilder(2)
                        .apply {
                            setFinishAction { loadOrder(orderId) }
                        }.start()
                    isLoading = false
                }
            },
            onError = {
                Timber.e(it)
                isLoading = false
            }
        )
    }


    override fun attachView(view: EditOrderOptionsView) {
        super.attachView(view)

        // Если таймер не запущен перезапускаем таймер и стейт обработки заказа
        if (TimerSlots.SlotTimerBuilder(2).getTimer() == null)
            options?.run { loadOrder(orderId) }
    }

    override fun detachView(view: EditOrderOptionsView) {
        super.detachView(view)
        // Cancelling slot 2 stops polling while no view is attached. A response that arrives later
        // does not rearm the timer either, because loadOrder checks attachedViews first.
        TimerSlots.SlotTimerBuilder(2).cancel()
    }

    fun openOrderProcessing() {
        router.navigateTo(OrderProcessingScreen(options?.orderId))
    }

    fun toggleOption(optionId: Long, checked: Boolean) {
        // Works on the same list object that was given to the view, so the checked flag changes
        // there too.
        val options = options?.options ?: return

        val item = options.find { it.id == optionId }
        // The first option with a matching id is updated. An unknown id changes nothing, but the
        // current selection is still sent.
        item?.checked = checked

        // Example: options 3, 5 and 7 with only 3 checked, then toggleOption(5, true) sends the
        // ids [3, 5].
        val orderOptionsCfg = OrderOptionsParams(options.filter { it.checked }.map { it.id })

        // Reads the property again because the local val options shadows it and holds only the
        // list, not the order id.
        this.options?.let {
            subscribe(
                orderProcessingUseCase.applyPromo(it.orderId, orderOptionsCfg),
                BooleanResultCallback,
                ::handleError
            )
        }
    }

    fun setOptions(optionsWithOrderId: EditOrderOptionsData) {
        options = optionsWithOrderId
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        options?.options?.also {
            viewState.showListOptions(it, (serviceUseCase as ServiceInfoRepository).getSelectedOptionName())
        }

        options?.apply {
            val orderId = this.orderId

            // запускаем обработчик состояния заказа и таймера
            TimerSlots.SlotTimerBuilder(2)
                .apply {
                    setFinishAction { loadOrder(orderId) }
                }.start()

            // Подписываемся на Id заказа для обновления состояния
            subscribeToEvents(rxBusCommon, OrderIdHolder::class.java) {
                // Every OrderIdHolder event triggers a fetch, and the event's content is not used.
                // Events that arrive while a request is in flight are dropped by the isLoading
                // check.
                loadOrder(orderId)
            }
        }
    }

    private fun handleError(e: Throwable) {
        val backendError = e.parseApiError()
        // An API error with code -10015 sends the user to order processing and skips the fail
        // screen.
        if (backendError?.code == -10015) {
            openOrderProcessing()
            return
        }
        Timber.e(e)
        // The fail screen receives the current options as its previous-screen data and a flag for
        // network errors. When options is null, the error is only logged.
        options?.let {
            showFailScreen(
                FailScreenData(
                    "editOrderOptionsFragment",
                    previousScreenParcelable = it,
                    isConnectionError = e.isNetworkError()
                ),
                router
            )
        }
    }
}
