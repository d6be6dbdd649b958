/*
 * Drives the payment method selection screen by loading the method list, marking the method in use
 * and applying the user's choice either to a new trip or to an existing order. With no order id, a
 * choice is cached through orderUseCase.setWallet and announced with a LayoutState event. With an
 * order id, a choice goes through updateOrderOptions, and the order's status is polled on
 * SlotTimer(2) until status 5 opens order processing. The loaded list, the negative balance flag
 * and the polling flag are shared by selection, display and polling. setOrderId has to be called
 * before the first attach, because onFirstViewAttach reads orderId to set up polling.
 */
package com.gartebex.ui.main.paymentMethods.selection

import com.gartebex.countdown.TimerSlots.SlotTimerBuilder as SlotTimer
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.LayoutState
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.CardOrderRepository
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.mapping.toCacheEntry
import com.gartebex.mapping.toPaymentModelChecked
import com.gartebex.mapping.dto.PaymentMethodEdit
import com.gartebex.mapping.dto.PaymentRecord
import com.gartebex.model.CardAdditionRef
import com.gartebex.model.Ride
import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.mapping.NamedPaymentMethod
import com.gartebex.mapping.OtherPaymentMethod
import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.ResourcePaymentMethod
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AdditionCardScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.ReplenishmentSelectionScreen
import com.gartebex.util.isNetworkError
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class PaymentSelectionPresenter(
        private val router: Router,
        val rxBusCommon: EventBus,
        private val serviceUseCase: Marker,
        val orderUseCase: TripStateApi,
        private val payInfoUseCase: CardOrderRepository,
        private val orderProcessingUseCase: ActiveOrderApi
) : BasePresenter<PaymentSelectionView>() {

    /**
     * Last list from getTariffList, possibly rewritten by onBalanceUpdated; while null, selection
     * indexing and the normal list display are skipped.
     */
    private var paymentMethods: List<PaymentMethod>? = null
    /**
     * Rebuilt on every showPaymentMethods call from the saved card, and matched to list entries by
     * name rather than by identity.
     */
    private var selectedPaymentMethod: PaymentMethod? = null

    /**
     * When true, taps on the personal account or on a card lead to replenishment or a debt dialog
     * instead of being applied.
     */
    private var isBalanceNegative = false
    private var isOrderInProgress = false

    /**
     * Null means a new trip is being set up; a value switches selection, display, polling and
     * error handling to the order flow.
     */
    private var orderId: Long? = null

    override fun attachView(view: PaymentSelectionView?) {
        super.attachView(view)
        loadPaymentMethods()

        // Methods reload on every attach, but polling resumes only for an order and only when
        // SlotTimer(2).getTimer() returns null, so a second timer is not started over one already
        // present.
        if (SlotTimer(2).getTimer() == null) {
            orderId?.let { pollOrderStatus(it) }
        }
    }

    override fun detachView(view: PaymentSelectionView?) {
        super.detachView(view)
        // Stops the pending poll while no view is attached; attachView starts polling again on the
        // next attach.
        SlotTimer(2).cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The comparison with true hides the add option unless isAvailable() is exactly true.
        if ((serviceUseCase as ServiceInfoRepository).isAvailable() != true) {
            viewState.hideAddPaymentMethod()
        }

        orderId?.let { id ->
            subscribeEvents(rxBusCommon, OrderIdHolder::class.java) {
                pollOrderStatus(id)
            }

            SlotTimer(2).apply {
                setFinishAction { pollOrderStatus(id) }
                start()
            }
        }
    }

    fun addCard() {
        // Fetches card addition data and opens AdditionCardScreen with its redirectUrl and vendor;
        // a failure logs the error and opens the fail screen.
        subscribe(
                payInfoUseCase.getPaymentCards(),
                { availableCars ->
                    val additionCardDate = CardAdditionRef(availableCars.redirectUrl, availableCars.vendor)
                    router.navigateTo(AdditionCardScreen(additionCardDate))
                },
                { error ->
                    this.onAddCardError(error)
                }
        )
    }

    fun onContinueClicked() {
        // For a new trip, the saved selection is cleared and the screen closes only after
        // observePaymentMethods emits; an error is only logged and the screen stays open.
        if (orderId == null) {
            (serviceUseCase as ServiceInfoRepository).clearSelectedPaymentMethod()
            subscribe(
                    serviceUseCase.observePaymentMethods(),
                    { router.exit() },
                    { error -> timber.log.Timber.e(error) }
            )
        } else {
            orderId?.let {
                router.replaceScreen(OrderProcessingScreen(it))
            }
        }
    }

    fun openReplenishment(paymentMethod: DebtPaymentMethod) {
        router.navigateTo(ReplenishmentSelectionScreen(paymentMethod))
    }

    /**
     * Routes a tap by subtype. For example, with a balance of -50, a tap on the personal account
     * opens replenishment without a method, and a card tap shows the debt dialog for that card;
     * with a balance of 0 or more, both behave normally.
     */
    fun onPaymentMethodSelected(paymentMethod: PaymentMethod) {
        when (paymentMethod) {
            is NamedPaymentMethod -> processPaymentMethod(paymentMethod)

            is OtherPaymentMethod -> {
                if (isBalanceNegative) {
                    router.navigateTo(ReplenishmentSelectionScreen())
                } else {
                    processPaymentMethod(paymentMethod)
                }
            }

            is CardPaymentMethod -> {
                if (isBalanceNegative) {
                    viewState.showDebtDialog(paymentMethod)
                } else {
                    viewState.showPaymentMethodDetails(paymentMethod)
                }
            }

            is ResourcePaymentMethod -> processPaymentMethod(paymentMethod)
        }
    }

    fun processPaymentMethod(paymentMethod: PaymentMethod) {
        // With an order, the order is updated only when the method's name differs from the current
        // card's label; an equal name reopens order processing without a network call.
        orderId?.let { id ->
            (serviceUseCase as ServiceInfoRepository).clearSelectedPaymentMethod()
            val paymentRecord = PaymentRecord(paymentMethod.type, paymentMethod.id, paymentMethod.name, paymentMethod.details)
            val orderOptions = PaymentMethodEdit(paymentRecord)
            val oldCard = orderUseCase.getCard().getLabel()

            if (paymentMethod.name != oldCard) {
                subscribe(
                        orderProcessingUseCase.updateOrderOptions(id, orderOptions),
                        { openOrderProcessingOrBack() },
                        { error ->
                            timber.log.Timber.e(error)
                            // Redrawing after a failure moves the mark back to the order's current
                            // card, because showPaymentMethods reads it again.
                            showPaymentMethods()
                        }
                )
            } else {
                router.replaceScreen(OrderProcessingScreen(id))
            }
        } ?: run {
            // For a new trip, the choice is cached for the upcoming trip, and bus listeners learn
            // of it through a LayoutState event.
            orderUseCase.setWallet(paymentMethod.toCacheEntry())
            rxBusCommon.post(LayoutState())
        }
        paymentMethods?.let {
            // Marks the tapped entry at once by its position in the last loaded list; indexOf
            // relies on equality with a listed entry.
            val position = it.indexOf(paymentMethod)
            viewState.selectPaymentMethod(position)
        }
    }

    fun retryLoadPaymentMethods() {
        loadPaymentMethods()
    }

    fun setOrderId(orderId: Long) {
        this@PaymentSelectionPresenter.orderId = orderId
    }

    /**
     * A null id does nothing. Success reloads the list, and failure shows the network error
     * message (the view's close).
     */
    fun watchOrder(id: Long?) {
        id?.let {
            subscribeCompletable(
                    payInfoUseCase.deleteCard(id),
                    { loadPaymentMethods() },
                    { viewState.close() }
        )
        }
    }

    private fun loadPaymentMethods() {
        // Each load ends in onPaymentMethodsLoaded or in onPaymentMethodsLoadError;
        // retryLoadPaymentMethods starts the same path again.
        subscribe(
                payInfoUseCase.getTariffList(),
                { paymentMethods -> onPaymentMethodsLoaded(paymentMethods) },
                { error -> onPaymentMethodsLoadError(error) }
        )
    }

    private fun onPaymentMethodsLoaded(paymentMethods: List<PaymentMethod>) {
        this@PaymentSelectionPresenter.paymentMethods = paymentMethods
        // When the service is available, the promo balance is fetched before the list is shown, so
        // debt and account balances are known; if that call fails, the list is shown without them.
        if ((serviceUseCase as ServiceInfoRepository).isAvailable() == true) {
            subscribe(
                payInfoUseCase.getPromoInfo(),
                { promoInfo -> onBalanceUpdated(promoInfo) },
                { showPaymentMethods() }
            )
        } else {
            showPaymentMethods()
        }
    }

    private fun onPaymentMethodsLoadError(throwable: Throwable) {
        // Opens the fail screen tagged "paymentSelectionFragment" with the order id and a flag
        // telling whether the error came from the network.
        viewState.showError()
        timber.log.Timber.e(throwable)
        com.gartebex.ui.navigation.showFailScreen(
                FailScreenData("paymentSelectionFragment", orderId, isConnectionError = throwable.isNetworkError()),
                router
        )
    }

    fun onBalanceUpdated(promoInfo: OtherPaymentMethod) {
        // A balance of exactly 0 is not negative. For example, -20 with no personal account listed
        // adds promoInfo, so the user can reach replenishment, while 0 only copies the balance
        // into the listed accounts.
        isBalanceNegative = promoInfo.balance < 0

        paymentMethods?.let {
            // The listed personal account shows the loaded balance. With an order,
            // ResourcePaymentMethod entries go to a new list, and promoInfo is appended when in
            // debt and no personal account is listed. Without an order, promoInfo is added in
            // place, which requires the loaded list to be an ArrayList.
            val listed = it.filterIsInstance<OtherPaymentMethod>().onEach { account -> account.balance = promoInfo.balance }.isNotEmpty()
            if (orderId != null) {
                paymentMethods = it
                    .filterNotTo(ArrayList()) { method -> method is ResourcePaymentMethod }
                    .apply {
                        if (isBalanceNegative && !listed) {
                            add(promoInfo)
                        }
                    }
                showPaymentMethods()
            } else if (isBalanceNegative && !listed) {
                (it as ArrayList).add(promoInfo)
            }
        }
        showPaymentMethods()
    }

    private fun showPaymentMethods() {
        viewState.showError()
        // The selection comes first from the trip's payment card; with an order, the order's card
        // overrides it.
        selectedPaymentMethod = orderUseCase.getPaymentCard()?.toPaymentModelChecked()
        var selectedIndex = 0
        orderId?.let {
            selectedPaymentMethod = orderUseCase.getCard().toPaymentModelChecked()
            // An order paid by contractor is offered only its own payment method
            if (selectedPaymentMethod?.type == "contractor") {
                val methods = listOf(selectedPaymentMethod!!)
                viewState.showPaymentMethods(methods)
                viewState.selectPaymentMethod(0)
                return
            }
        }

        // Finds the selected method by name in the full list and falls back to 0 when it is
        // missing. For example, a match at position 3 gives 3.
        selectedIndex = paymentMethods
            ?.indexOf(paymentMethods?.find { it.name == selectedPaymentMethod?.name })
            ?.takeIf { it >= 0 }
            ?: selectedIndex

        paymentMethods?.let { methods ->
            viewState.apply {
                if (orderId != null) {
                    // Hiding contractor entries shifts positions, so the index is searched again
                    // in the shortened list. For example, with a contractor at 0 and the selection
                    // at 3 in the full list, the result is 2.
                    val shown = methods.filter { it.type != "contractor" }
                    showPaymentMethods(shown)
                    selectedIndex = shown.indexOfFirst { it.name == selectedPaymentMethod?.name }.takeIf { it >= 0 } ?: 0
                } else {
                    showPaymentMethods(methods)
                }
                selectPaymentMethod(selectedIndex)
            }
        }
    }

    private fun pollOrderStatus(orderId: Long) {
        // This allows one status request at a time. The flag is cleared when the request succeeds
        // or fails.
        if (isOrderInProgress) return
        isOrderInProgress = true

        subscribe(
                orderProcessingUseCase.getOrderDetails(orderId),
                { order -> onOrderStatusReceived(order) },
                { error -> onOrderStatusError(error) }
        )
    }

    fun startPollingOrder(delayMillis: Long) {
        // Integer division turns the delay into whole seconds, so 1500 ms waits 1 s and any delay
        // under 1000 ms gives 0; without an order, nothing is scheduled.
        orderId?.let { id -> SlotTimer(2).setDelaySeconds((delayMillis / 1000).toInt()).setFinishAction { pollOrderStatus(id) }.start() }
    }

    private fun onOrderStatusReceived(order: Ride) {
        orderId?.let { id ->
            // Status 5 opens the order processing screen, any other status polls again while the
            // view is attached
            when (order.statusId) {
                5 -> router.replaceScreen(OrderProcessingScreen(id))
                else -> if (attachedViews.isNotEmpty()) SlotTimer(2).apply {
                    setFinishAction { pollOrderStatus(id) }
                    start()
                }
            }
            isOrderInProgress = false
        }
    }

    private fun onOrderStatusError(error: Throwable) {
        // The flag is cleared first, so a later poll can run; the fail screen opens only when an
        // order is set.
        isOrderInProgress = false
        timber.log.Timber.e(error)
        orderId?.let {
            com.gartebex.ui.navigation.showFailScreen(
                FailScreenData("paymentSelectionFragment", orderId, isConnectionError = error.isNetworkError()),
                router
            )
        }
    }

    private fun onAddCardError(error: Throwable) {
        timber.log.Timber.e(error)
        com.gartebex.ui.navigation.showFailScreen(
            FailScreenData("paymentSelectionFragment", orderId, isConnectionError = error.isNetworkError()),
            router
        )
    }

    fun openOrderProcessingOrBack() {
        // Runs after a successful order update, returning to order processing for an order and
        // leaving the screen otherwise.
        orderId?.let {
            router.replaceScreen(OrderProcessingScreen(it))
        } ?: router.exit()
    }
}
