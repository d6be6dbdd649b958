/*
 * Keeps an order's chat screen in step with the order's state. setChatParams stores the order id
 * and chat path. On first view attach, the presenter clears the use case's selection, starts
 * polling the order info and asks the view to show the chat. Polling repeats through TimerSlots
 * slot 2 while the status ordinal is 2, 3 or 4. Any other status sends the view back, which leads
 * to openOrderScreens.
 */
package com.gartebex.ui.main.chat

import com.gartebex.OrderState
import com.gartebex.countdown.TimerSlots
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class ChatPresenter(
    private val orderProcessingUseCase: ActiveOrderApi,
    private val router: Router
) : BasePresenter<ChatView>() {

    private var chatPath: String? = null
    private var orderId: Long? = null

    fun openOrderScreens() {
        orderId?.let { orderId ->
            TimerSlots.SlotTimerBuilder(2).cancel()
            execute(orderProcessingUseCase.createOrderFor(orderId), EmptyAction, ChatErrorLogger)
            // Replaces the back stack: the orders list becomes the root, with this order's
            // processing screen above it.
            router.newRootChain(OrdersListScreen(), OrderProcessingScreen(orderId))
        }

    }

    fun setChatParams(orderId: Long, chatPath: String) {
        this.orderId = orderId
        this.chatPath = chatPath
        execute(orderProcessingUseCase.createOrderFor(orderId), EmptyAction, ChatErrorLogger)
    }

    private fun loadOrderInfo() {
        orderId?.let { orderId ->
            executeWithResult(orderProcessingUseCase.getOrderInfo(orderId), { orderInfo ->
                // While the order is in one of these states, the info is polled again by timer
                when (OrderState.fromId(orderInfo.statusId).ordinal) {
                    2, 3, 4 -> {
                        // When no view is attached, no timer is set and polling ends. An error
                        // also ends polling, since only the success path schedules the next load.
                        if (attachedViews.isNotEmpty()) TimerSlots.SlotTimerBuilder(2).apply {
                            setFinishAction { loadOrderInfo() }
                            start()
                        }
                    }
                    else -> {
                        viewState.goBack()
                    }
                }
            }, PresenterErrorLogger)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        orderProcessingUseCase.resetState()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        orderProcessingUseCase.clearSelection()
        loadOrderInfo()
        chatPath?.let { chatPath ->
            viewState.showChat(chatPath)
        }
    }
}
