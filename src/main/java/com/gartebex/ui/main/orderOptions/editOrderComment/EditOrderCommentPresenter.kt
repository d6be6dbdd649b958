/*
 * Drives the comment screen. It holds the CommentWithOrderId given by the fragment, toggles the
 * clear icon as the text changes, and on submit or cancel replaces the screen with
 * OrderProcessingScreen. Order info is loaded from three triggers: SlotTimerBuilder(2) finish
 * actions, OrderIdHolder bus events and attachView. The isLoadingOrder flag keeps these from
 * running two loads at once. A failed submit opens the fail screen.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import com.gartebex.ui.navigation.showFailScreen
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.TripStateApi
import com.gartebex.mapping.dto.CommentParams
import com.gartebex.model.CommentWithOrderId
import com.gartebex.model.Ride
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.util.isNetworkError
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class EditOrderCommentPresenter(
    private val router: Router,
    private val rxBusCommon: EventBus,
    private val orderUseCase: TripStateApi,
    private val orderProcessingUseCase: ActiveOrderApi
) : BasePresenter<EditOrderCommentView>() {
    /**
     * Stays null until setCommentWithOrderId runs. Every use is wrapped in ?.let, so without it
     * cancel, submit, error handling and loading do nothing.
     */
    private var commentWithOrderId: CommentWithOrderId? = null
    /**
     * Set before each request and cleared in both its success and error callbacks.
     */
    private var isLoadingOrder = false

    override fun attachView(view: EditOrderCommentView?) {
        super.attachView(view)
        // Unlike onFirstViewAttach, this runs on every attach, not only the first.
        val slotTimer = SlotTimerBuilder(2)

        // No refresh timer is pending, so load the order right away
        if (slotTimer.getTimer() == null) {
            commentWithOrderId?.let {
                fetchOrderInfo(it.orderId)
            }
        }
    }

    override fun detachView(view: EditOrderCommentView?) {
        super.detachView(view)
        // Works with the attachedViews check in onOrderInfoLoaded. This call stops a pending
        // timer, while that check covers a reply already in flight.
        SlotTimerBuilder(2).cancel()
    }

    fun onCommentChanged(textComment: String) {
        // Passes the full text to orderUseCase.setDriverName on every change, before any submit.
        orderUseCase.setDriverName("$textComment")
        // Example: typing "a" shows the clear icon at 18dp; deleting back to "" hides it at 16dp.
        if (textComment.isNotEmpty()) {
            viewState.showCloseButton()
        } else {
            viewState.showCloseButtonHidden()
        }
    }

    fun onCancel() {
        viewState.hideKeyboard()
        commentWithOrderId?.let {
            router.replaceScreen(OrderProcessingScreen(it.orderId))
        }
    }

    fun onSubmit() {
        commentWithOrderId?.let { orderId ->
            val driverPhone = orderUseCase.getDriverPhone() ?: ""
            val commentParams = CommentParams(driverPhone)
            subscribe(
                orderProcessingUseCase.rateDriver(orderId.orderId, commentParams),
                onSuccess = {
                    navigateToOrderProcessing(orderId.orderId)
                },
                onError = {
                    onError(it)
                }
            )
        }

    }

    private fun onError(e: Throwable) {
        Timber.e(e)
        // With no stored data there is no previous screen to pass, so the error is only logged.
        // Otherwise FailScreenData carries the stored data and whether the error was a network
        // error.
        commentWithOrderId?.let {
            showFailScreen(
              FailScreenData(
                "editOrderCommentFragment",
                previousScreenParcelable = it,
                isConnectionError = e.isNetworkError()),
              router
            )
        }
    }

    private fun navigateToOrderProcessing(orderId: Long) {
        viewState.hideKeyboard()
        // replaceScreen swaps out this screen instead of stacking on it, so back from order
        // processing does not return here.
        router.replaceScreen(OrderProcessingScreen(orderId))
    }

    fun setCommentWithOrderId(commentWithOrderId: CommentWithOrderId) {
        this.commentWithOrderId = commentWithOrderId
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        commentWithOrderId?.let {
            // A null comment leaves the field as it is. The text is sent through viewState, so
            // Moxy replays it to a view recreated later.
            it.comment?.let { comment -> viewState.setCommentText(comment) }
            val orderId = it.orderId

            // onFirstViewAttach runs once per presenter, so this first timer and the event
            // subscription are set up only once.
            SlotTimerBuilder(2).apply {
                setFinishAction { fetchOrderInfo(orderId) }
                start()
            }

            subscribeToEvent(rxBusCommon, OrderIdHolder::class.java) { pushOrderStatus ->
                pushOrderStatus.orderId?.toLong()?.let { orderId ->
                    fetchOrderInfo(orderId)
                }
            }
        }
    }

    private fun fetchOrderInfo(orderId: Long) {
        // Example: if the timer fires while an event-triggered load is still running, this call
        // returns here and schedules no timer of its own.
        if (isLoadingOrder) return
        isLoadingOrder = true
        // The error path only resets the flag and schedules no timer. After a failed load, loading
        // resumes only on an event or a later attach.
        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            onSuccess = {
                onOrderInfoLoaded(orderId, it)
            },
            onError = {
                Timber.e(it)
                isLoadingOrder = false
            }
        )
    }

    // Schedules the next load of the order
    private fun onOrderInfoLoaded(orderId: Long, orderInfo: Ride) {
        // Each successful load schedules the next, so the order keeps reloading until detachView
        // cancels timer 2; an answer that comes after that schedules none.
        if (attachedViews.isNotEmpty()) SlotTimerBuilder(2).apply {
            setFinishAction { fetchOrderInfo(orderId) }
            start()
        }
        isLoadingOrder = false
    }

}
