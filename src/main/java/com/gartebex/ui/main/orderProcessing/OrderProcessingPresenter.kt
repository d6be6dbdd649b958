/*
 * Drives the screen that follows one placed order until it finishes, is cancelled or hands off to
 * another screen. setOrderId supplies the id; attachView, onStart and bus events then call
 * loadOrderInfo, which fetches the ride and passes it to renderOrderInfo. renderOrderInfo fills
 * the view, routes by the order's state, posts map filters on the event bus and, while the view is
 * attached, arms timer slot 2 to poll again. Flags such as loadingOrderInfo, completed and
 * viewDetached are shared by these callbacks, so they decide whether a reply is drawn and whether
 * polling goes on. Price edits go through updateOrderPrice, which pauses that poll while timer
 * slot 3 runs.
 */
package com.gartebex.ui.main.orderProcessing

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.gartebex.AppConfig
import com.gartebex.OrderState
import com.gartebex.chat.getSingle
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.mapping.ResourcePaymentMethod
import com.gartebex.model.CarInfo
import com.gartebex.model.CommentWithOrderId
import com.gartebex.model.EditOrderOptionsData
import com.gartebex.model.RideOptions as MapState
import com.gartebex.model.Point2
import com.gartebex.model.Ride
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderFilter
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.eventbus.SessionCache
import com.gartebex.eventbus.UserIdName
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Identifiable
import com.gartebex.domain.Marker
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.CardOrderRepository
import com.gartebex.repository.impl.OrderDetailsSource
import com.gartebex.countdown.TimerSlots.SlotTimerBuilder
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.AddressDetailsEditScreen
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.EditOrderCommentScreen
import com.gartebex.ui.navigation.EditOrderOptionsScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderProlongationScreen
import com.gartebex.ui.navigation.OrderWaitingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import com.gartebex.util.formatDateAndTime
import com.gartebex.util.formatPrice
import com.gartebex.util.isNetworkError
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Presenter for OrderProcessingView; settingsUseCase and appSettingsUseCase share the AppSettings
 * type but are read for different values (language, round-trip mode).
 */
@InjectViewState
class OrderProcessingPresenter(
        private val context: Context,
        internal val rxBusCommon: EventBus,
        private val router: Router,
        private val serviceUseCase: Marker,
        private val mapUseCase: OrderDetailsSource,
        driversUseCase: Identifiable,
        private val payInfoUseCase: CardOrderRepository,
        private val settingsUseCase: AppSettings,
        private val appSettingsUseCase: AppSettings,
        internal val orderProcessingUseCase: ActiveOrderApi,
        private val orderUseCase: TripStateApi,
        locationUseCase: AddressSource,
        myAddressesUseCase: RouteApi) : MapPresenter<OrderProcessingView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {

    /**
     * Assigned in init from the constructor argument and read only by updateMapForState through
     * getSingle.
     */
    private val driversUseCase: Identifiable

    /**
     * Zero means no order has been set yet; loadOrderList and the chat lookup skip their requests
     * while it is zero.
     */
    private var orderId: Long = 0
    /**
     * Set after the first onStart, so attachView and OrderIdHolder events reload the order only
     * from then on.
     */
    private var wasStopped = false
    /**
     * Set once renderOrderInfo routes away on ordinal 5 or 9; loadOrderInfo and renderOrderInfo
     * then return at once, which ends the polling loop.
     */
    private var completed = false
    /**
     * Blocks overlapping requests; cleared by renderOrderInfo on success and by reportOrderFailure
     * on error, so a missed clear would stop all later loads.
     */
    private var loadingOrderInfo = false

    /**
     * Last rendered ride; the open*, summary and price methods read it and do nothing while it is
     * null.
     */
    internal var orderInfo: Ride? = null
    /**
     * Set by showOrderSummary and cleared on attachView; while true, the slot 4 timer does not
     * show its dialog.
     */
    internal var editScreenShown = false
    private var viewDetached = false
    /**
     * Filled asynchronously from getChatPath; openChat navigates only once this is non-null.
     */
    internal var driverChatId: String? = null

    /**
     * State drawn last; a new state that differs from it triggers showMap, and applyAppLocale,
     * showPaymentDetails and onStart read it.
     */
    private var orderState = OrderState.START
    /**
     * Step used by the price buttons, taken from info.distance for scheduled orders; with a fixed
     * price of 300 and a step of 50, increasePrice sends 350.
     */
    private var bonusAmount: BigDecimal = BigDecimal.ZERO

    init {
        this.driversUseCase = driversUseCase
    }

    private fun loadOrderList() {
        if (orderId == 0L) return
        // The linked ids go to handleOrderListChanged; errors are only logged.
        subscribe(orderProcessingUseCase.getLinkedOrderIds(orderId), { list -> handleOrderListChanged(list) }) { Timber.e(it) }
    }

    /**
     * The decimal part is shown only when given, e.g. "250" alone, or "250" with ".50".
     */
    private fun showFormattedPrice(integerPart: String, decimalPart: String?) {
        viewState.showCarInfo(integerPart)
        decimalPart?.let { viewState.showPriceDecimals(it) }
        viewState.showSubtitle(serviceUseCase.getSelectedOptionName())
    }

    /**
     * Calls startTrip and then closeTrip on the trip API and clears the chosen payment method
     * before resetting the navigation root, whose target depends on the round-trip setting.
     */
    private fun returnToMainScreen() {
        orderUseCase.startTrip()
        orderUseCase.closeTrip()
        serviceUseCase.clearSelectedPaymentMethod()
        if (appSettingsUseCase.isRoundTrip()) {
            router.newRootScreen(OneScreenOrderCreation())
        } else {
            router.newRootScreen(DepartureMapScreen())
        }
    }

    /**
     * A CREATE order that has a formatted scheduled time is shown as PRE_ORDER; the local copy
     * shadows the field, so the stored orderState is not changed here.
     */
    private fun updateOrderState(state: OrderState, info: Ride) {
        var orderState = state
        if (orderState == OrderState.CREATE && formatScheduledTime(info).isNotEmpty()) {
            orderState = OrderState.PRE_ORDER
        }
        viewState.showOrderSent(orderState)
        viewState.showOrderInfo(orderState, formatScheduledTime(info))
    }

    /**
     * Only in WAIT is the great-circle distance in metres between driver and pickup formatted,
     * truncated to an Int (123.7 becomes 123); any other state clears the text with an empty
     * string.
     */
    internal fun showDistanceBetween(driverPosition: Point2, routeStart: Point2, state: OrderState) {
        val driverLatLngBoth = LatLng(driverPosition.latitude, driverPosition.longitude)
        val routePoint = LatLng(routeStart.latitude, routeStart.longitude)
        val error = if (state === OrderState.WAIT)
            String.format(context.getString(R.string.f_s_c_distance_metr), SphericalUtil.computeDistanceBetween(driverLatLngBoth, routePoint).toInt())
        else ""
        viewState.showErrorText(error)
    }

    internal fun loadOrderInfo() {
        if (loadingOrderInfo || completed) return
        loadingOrderInfo = true
        // A failure goes to reportOrderFailure, which also clears the loading flag.
        subscribe(orderProcessingUseCase.getOrderInfo(orderId), { info -> renderOrderInfo(info) }) { e -> reportOrderFailure(e) }
    }

    /**
     * Handles one fetched ride: draws price, payment and driver data, picks the next screen from
     * the order state, updates the map and timers, and records the state as orderState.
     */
    private fun renderOrderInfo(info: Ride) {
        if (completed) return
        loadingOrderInfo = false
        orderInfo = info
        // Stores the presenter's order id in the ride's duration field; later code reads the id
        // back from there.
        info.duration = orderId
        viewState.showOrderState(info)

        // Prefix shown before the price, depending on whether the cost is a minimum, approximate
        // or neither.
        val errorText = when {
            "minimum" == info.cost.type -> context.getString(R.string.ot) + " "
            "approximate" == info.cost.type -> context.getString(R.string.tilda)
            else -> ""
        }

            viewState.showProgress(1, 32f)
            viewState.showError(errorText)

            // The fixed price wins over the computed amount when both exist.
            val amt = info.cost.fixed ?: info.cost.amount
            val tip = info.tip
            // The tip toast is capped at the price: a tip of 500 on a price of 300 shows 300;
            // negative tips show nothing.
            if (tip != null && tip >= BigDecimal.ZERO) {
                if (tip >= amt) {
                    viewState.showToast(amt.formatPrice())
                } else {
                    viewState.showToast(tip.formatPrice())
                }
            }

            // Whole prices get no decimals and others get two: 250.0 gives "250", while 250.5
            // gives "250.50", which is split into "250" and ".50".
            val scale = if (amt.toFloat() - amt.toInt() == 0f) 0 else 2
            val amountFormatted = BigDecimal.valueOf(amt.toDouble()).setScale(scale, RoundingMode.HALF_UP).toString()

            if (scale == 0) {
                showFormattedPrice(amountFormatted, null)
            } else {
                val dot = amountFormatted.split(".")
                showFormattedPrice(dot[0], "." + dot[1])
            }

        val type = info.payment?.type

        // Unknown or missing payment types fall back to the card icon.
        viewState.showIcon(when (type) {
            "credit_card" -> R.drawable.ic_credit_card_36dp
            "contractor" -> R.drawable.ic_counteragent
            "cash" -> R.drawable.ic_coins_36dp
            else -> R.drawable.ic_credit_card_36dp
        })

        var payment = info.payment?.name
        if ("credit_card" == info.payment?.type) {
            // last five characters of the card name
            payment = context.getString(R.string.value_num_card) + " " + payment?.substring(payment.length - 5, payment.length)
        }

        // A payment with no name is shown as the cash label.
        payment = payment ?: context.getString(R.string.cash)
        viewState.showDriverName(payment!!)

        val status = info.statusId
        // This shadows the field but holds the same value, copied into duration above.
        val orderId = info.duration

        // states are matched by their declaration order in OrderState
        when (OrderState.fromId(status).ordinal) {
            1, 4, 5, 7, 8 -> orderProcessingUseCase.clearOrderCache()
            else -> orderProcessingUseCase.markOrderRead(orderId)
        }

        val driver = info.driver
        val headsUp = info.comment
        if (headsUp != null) {
            viewState.showAlert(headsUp)
        }

        val currentState = OrderState.fromId(info.statusId)
        // states are matched by their declaration order in OrderState
        when (currentState.ordinal) {
            // Ordinal 9 closes the trip and returns to the start screen; a poll is still armed
            // below, but loadOrderInfo then returns because completed is set.
            9 -> {
                completed = true
                returnToMainScreen()
            }
            // Ordinal 5 replaces this screen with the completion screen for the same order.
            5 -> {
                completed = true
                router.replaceScreen(OrderCompletionScreen(this.orderId))
                viewState.showMap()
            }
            else -> {
                // The driver chat path is requested for every state except CREATE, RESERVED and
                // PRE_ORDER, and only once an order id is set.
                when (currentState) {
                    OrderState.CREATE, OrderState.RESERVED, OrderState.PRE_ORDER -> {
                    }
                    else -> {
                        val duration = this.orderId
                        if (duration != 0L) {
                            val chatPath = orderProcessingUseCase.getChatPath(duration)
                            subscribe(chatPath, { connection -> driverChatId = connection.connectionPath }) { Timber.e(it) }
                        }
                    }
                }

                if (currentState == OrderState.WAIT) {
                    // In WAIT, the car-searching view is hidden when the state id is listed in
                    // AppConfig.changePaymentMethodStatusCode and the payment is not a
                    // ResourcePaymentMethod; otherwise the back button is shown.
                    if (AppConfig.changePaymentMethodStatusCode.contains(currentState.stateId!!) && info.payment !is ResourcePaymentMethod) {
                        viewState.hideCarSearching()
                    } else {
                        viewState.showBackButton()
                    }
                } else {
                    viewState.hideCarSearching()
                }

                // These two branches leave renderOrderInfo through return, so orderState is not
                // updated and no further poll or dialog timer is armed from this response.
                if (!info.shared && currentState == OrderState.WAIT) {
                    val orderId = info.duration
                    val driverData = driver
                    val carInfo = CarInfo(orderId, driverData?.car?.color, driverData?.car?.brand, driverData?.car?.regNum)
                    viewState.showMap()
                    router.navigateTo(OrderWaitingScreen(carInfo))
                    return
                } else if (info.urgent) {
                    viewState.showMap()
                    router.replaceScreen(OrderProlongationScreen(info))
                    return
                } else if (currentState !== this.orderState) {
                    viewState.showMap()
                }

                // Fills the state's map settings from the route by its flags: the first route
                // address becomes pickup or dropoff, and reserved maps get every stop that has a
                // position.
                val pickupPoint = currentState.defaultMapCustomizingOrderState
                if (pickupPoint != null) {
                    if (pickupPoint.scheduled == true) {
                        pickupPoint.pickup = info.route[0].clientAddress.position
                    }
                    if (pickupPoint.reserved) {
                        pickupPoint.stops = info.route
                                .mapNotNull { address -> address.clientAddress.position }
                    }
                    if (pickupPoint.autoAccept == true) {
                        pickupPoint.dropoff = info.route[0].clientAddress.position
                    }

                    // A null prepaid flag counts as true; the filter is marked selected before it
                    // is posted.
                    val orderFilter = OrderFilter(
                        pickupPoint.prepaid ?: true,
                        pickupPoint.discount,
                        pickupPoint.pickup,
                        pickupPoint.stops,
                        pickupPoint.dropoff,
                        pickupPoint.surcharge,
                        isShared = pickupPoint.sendReceipt
                        ).run {
                            selected = true
                            this
                        }

                    if (pickupPoint.reserved) {
                        val orderIdForRoute = this.orderId
                        // The filter is posted and the map updated on success (with the route
                        // line as waypoints) and on error alike.
                        subscribe(mapUseCase.getOrderDetails(orderIdForRoute), RouteLoadHandler(orderFilter, this, currentState, info),
                            RouteLoadErrorHandler(this, orderFilter, currentState, info))
                    } else {
                        // Without a route request the filter is posted at once and the map is
                        // updated for this state.
                        rxBusCommon.post(orderFilter)
                        updateMapForState(currentState, info)
                    }
                }

                updateOrderState(currentState, info)

                // Driver position and car details are shown only while the order is SET, WAIT or
                // WORK.
                val shouldTrackDriver = currentState === OrderState.SET ||
                        currentState === OrderState.WAIT ||
                        currentState === OrderState.WORK
                viewState.setLoading(shouldTrackDriver)

                if (shouldTrackDriver) {
                    driver?.point?.let { driverPoint ->
                        info.route[0].clientAddress.position?.let { startPoint ->
                            if (orderProcessingUseCase.activeOrderId == 0L) {
                                subscribe(orderProcessingUseCase.getOrderEta(this.orderId), ElapsedTimeHandler(this, driverPoint, startPoint, currentState), ErrorHandler(this))
                            } else {
                                showDistanceBetween(driverPoint, startPoint, currentState)
                            }
                        }
                    }

                    // a space separates each run of digits from a run of other characters
                    driver?.car?.regNum?.let { regNum ->
                        val chars = regNum.toCharArray()
                        val sb = StringBuilder(chars[0].toString())
                        // fl and tr are 1 for a digit and -1 otherwise, so their product is
                        // negative exactly where the kind changes: "a123bc77" becomes "A 123 BC
                        // 77".
                        var fl: Short = if (Character.isDigit(chars[0])) 1 else -1
                        for (i in 1 until chars.size) {
                            val tr: Short = if (Character.isDigit(chars[i])) 1 else -1
                            if (fl * tr < 0) {
                                sb.append(" ")
                            }
                            fl = tr
                            sb.append(chars[i])
                        }
                        viewState.showTitle(sb.toString().toUpperCase(Locale.ROOT))
                    }

                    driver?.car?.let { car ->
                        viewState.showStatusText(car.color)
                        // Without a label, brand and model joined by a space are shown.
                        val label = car.label ?: car.brand + " " + car.model
                        viewState.showPhone(label)
                    }
                }
            }
        }

        // The finish action reloads order info, so each rendered response schedules the next poll
        // while this presenter's view is attached: the slot is shared, and a late answer of a
        // screen left behind must not take it from the visible one. `detachView` and
        // `updateOrderPrice` address this same slot number.
        if (!viewDetached) SlotTimerBuilder(2).apply {
            setFinishAction { loadOrderInfo() }
        }.run { 
            start() 
        }
        // Reached only when neither branch above returned.
        orderState = currentState
        // Scheduled orders take their price step from distance and arm timer slot 4 to show the
        // dialog, unless the summary was opened or the view has gone; other orders show the cancel
        // dialog.
        if (info.scheduled) {
            bonusAmount = info.distance ?: BigDecimal.ZERO
            viewState.hideBackButton()
            
            SlotTimerBuilder(4).apply {
                setFinishAction {
                    if (!editScreenShown && !viewDetached) {
                        ShowDialogAction(this@OrderProcessingPresenter).invoke()
                    }
                }
            }.run { 
                start() 
            }
        } else {
            viewState.showCancelDialog()
        }

    }

    /**
     * Extra map updates for the current state: cash-only maps load the driver list into
     * DriverListHandler, and shared maps post a filter that uses the driver point as both
     * destination and via point.
     */
    internal fun updateMapForState(state: OrderState, info: Ride) {
        val defaultMap: MapState? = state.defaultMapCustomizingOrderState
        if (defaultMap?.cashOnly != null && defaultMap.cashOnly) {
            subscribe(driversUseCase.getSingle(), DriverListHandler(defaultMap, this)) { Timber.e(it) }
        }

        val mapState = state.defaultMapCustomizingOrderState
        if (mapState?.shared != null && mapState.shared) {
            val driverPoint = info.driver?.point
            rxBusCommon.post(OrderFilter(true, destination = driverPoint, via = driverPoint,
                isShared = mapState.sendReceipt))
        }
    }

    /**
     * Stores the new price in the cached ride and shows it, stops the poll in slot 2, replaces any
     * pending slot 3 timer, and starts slot 3; when it finishes, polling restarts and addTip sends
     * the cost.
     */
    private fun updateOrderPrice(cost: BigDecimal) {
        orderInfo?.cost?.fixed = cost
        viewState.showPrice(cost, serviceUseCase.getSelectedOptionName())
        SlotTimerBuilder(2).getTimer()?.cancel()
        SlotTimerBuilder(3).getTimer()?.cancel()
        
        SlotTimerBuilder(3).apply {
            setFinishAction {
                SlotTimerBuilder(2).getTimer()?.start()
                // Both result and error handlers are empty, so a failed addTip is not reported.
                subscribeSafely(orderProcessingUseCase.addTip(orderId, cost), { }, { })
            }
        }.run { 
            start() 
        }
    }

    /**
     * Empty when the ride has no label; when the date part equals the "today" string only the time
     * is kept, so ("today", "14:30") gives "14:30".
     */
    private fun formatScheduledTime(info: Ride): String {
        return if (info.label == null) ""
        else info.label.formatDateAndTime(context).let { pair ->
            if (context.getString(R.string.time_picker_today) == pair.first) pair.second
            else pair.first + " " + pair.second
        }
    }

    /**
     * Reposts the current state's map settings, reloads the order, and sets wasStopped so that
     * later attaches and bus events also reload.
     */
    override fun onStart() {
        super.onStart()
        val defaultMap = orderState.defaultMapCustomizingOrderState
        defaultMap?.let { rxBusCommon.post(it) }
        viewState.showOrderCreated()
        loadOrderInfo()
        wasStopped = true
    }

    fun openOrdersList() {
        router.backTo(OrdersListScreen())
    }

    fun cancelOrder() {
        // On success the user sees the deleted message and returns to the start screen; errors are
        // only logged.
        subscribe(orderProcessingUseCase.cancelOrder(orderId), { onOrderDeleted() }) { Timber.e(it) }
    }

    /**
     * The retry dialog stays open until the chat id is known; once it is, the dialog is hidden and
     * the chat replaces this screen.
     */
    fun openChat() {
        viewState.showRetryDialog()
        viewState.showMap()
        driverChatId?.let {
            viewState.hideRetry()
            router.replaceScreen(ChatScreen(it, orderId))
        }
    }

    fun openAddressDetailsEdit() {
        orderInfo?.let {
            viewState.showMap()
            router.navigateTo(AddressDetailsEditScreen(it.duration))
        }
    }

    /**
     * Removes the first entry from the route list held in orderInfo itself, then passes the
     * remaining addresses on; an empty route does nothing.
     */
    fun openDestinationAddresses() {
        orderInfo?.route?.let {
            if (it.isNotEmpty()) {
                it.removeAt(0)
                viewState.showMap()
                router.replaceScreen(ProcessingDestinationAddressesScreen(this.orderId, it))
            }
        }
    }

    fun showPaymentDetails() {
        var isContractor = false
        // Only the contractor payment type is flagged.
        if (orderInfo?.payment?.type == "contractor") {
            isContractor = true
        }
        viewState.showOrderDetails(orderState, isContractor)
    }

    fun openOrderComment() {
        orderInfo?.let {
            val data = CommentWithOrderId(this.orderId, it.comment)
            viewState.showMap()
            router.navigateTo(EditOrderCommentScreen(data))
        }
    }

    fun openOrderOptions() {
        orderInfo?.let {
            val data = EditOrderOptionsData(this.orderId, it.options)
            viewState.showMap()
            router.navigateTo(EditOrderOptionsScreen(data))
        }
    }

    fun openPaymentSelection() {
        viewState.showMap()
        router.navigateTo(PaymentSelectionScreen(this.orderId))
    }

    /**
     * Details appear only when the ride has a distance, but editScreenShown is set in any case,
     * which keeps the slot 4 dialog away until the next attach.
     */
    fun showOrderSummary() {
        val serviceLabel = serviceUseCase.getSelectedOptionName()
        orderInfo?.let { info ->
            info.distance?.let { distance ->
                viewState.showPriceDetails(info.cost, distance, serviceLabel)
            }
        }
        editScreenShown = true
    }

    /**
     * Acts only on a fixed price and never below the computed amount: with amount 200, fixed 300
     * and step 50 the price becomes 250, while a fixed price of 220 (220 minus 50 gives 170) is
     * left as is.
     */
    fun decreasePrice() {
        orderInfo?.cost?.let { cost ->
            cost.fixed?.let { fixedPrice ->
                val newPrice = cost.amount
                val subtracted = fixedPrice.subtract(bonusAmount)
                if (newPrice.compareTo(subtracted) <= 0) {
                    updateOrderPrice(fixedPrice.subtract(bonusAmount))
                }
            }
        }
    }

    fun disableMapAutoFollow() {
        rxBusCommon.post(OrderFilter(false, isExpanded = false))
    }

    fun enableMapAutoFollow() {
        rxBusCommon.post(OrderFilter(false, isExpanded = true))
    }

    /**
     * Raises the fixed price by the step, or the computed amount when there is no fixed price.
     */
    fun increasePrice() {
        orderInfo?.let { info ->
            info.cost?.let { cost ->
                cost.fixed?.let {
                    updateOrderPrice(it.add(bonusAmount))
                } ?: cost.amount?.let {
                    updateOrderPrice(it.add(bonusAmount))
                }
            }
        }
    }

    fun refreshPayment() {
        val method = serviceUseCase
        val orderId = orderId
        // Errors hide the loading dialog and are logged; success only refreshes the map view.
        subscribeSafely(method.getOrderDetails(orderId), { viewState.showMap() }) { error ->
            viewState.hideLoadingDialog()
            Timber.e(error)
        }
    }

    fun applyAppLocale() {
        // states are matched by their declaration order in OrderState
        when (orderState.ordinal) {
            // Ordinals 0 and 1 post a SessionCache event instead of applying the language setting.
            0, 1 -> rxBusCommon.post(SessionCache())
            else -> viewState.setLocale(Locale(settingsUseCase.getLanguage()))
        }
    }

    /**
     * Must run before the load methods, which use this id and skip work while it is zero.
     */
    fun setOrderId(id: Long) {
        orderId = id
        orderUseCase.setTripId(id)
        loadOrderList()
    }

    override fun attachView(view: OrderProcessingView) {
        super.attachView(view)
        // Reloads only after onStart has run once; the first load comes from onStart itself.
        if (wasStopped) {
            loadOrderInfo()
        }
        editScreenShown = false
        viewDetached = false
        loadOrderList()
    }

    /**
     * Flags the view as gone and cancels the slot 2 poll, so a late reply neither reschedules
     * polling nor shows the slot 4 dialog.
     */
    override fun detachView(view: OrderProcessingView) {
        super.detachView(view)
        viewDetached = true
        SlotTimerBuilder(2).cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        restoreScreen("orderProcessingFragment")
        viewState.showCancelled()
        if (serviceUseCase.hasNoRestriction()) {
            viewState.hideKeyboard()
        } else {
            viewState.showLoader()
        }

        // Reloads when the bus names this order, but only after onStart and while the view is
        // attached.
        subscribeEvent(rxBusCommon, OrderIdHolder::class.java) { holder ->
            if (wasStopped && holder.orderId != null && holder
                            .orderId!! == orderId && !viewDetached) {
                loadOrderInfo()
            }
        }
        // A UserIdName whose userId equals this order id refreshes the linked order list.
        subscribeEvent(rxBusCommon, UserIdName::class.java) { userIdName ->
            if (userIdName.userId != null && orderId == userIdName.userId) {
                loadOrderList()
            }
        }
    }

    fun clearMapState() {
        viewState.showMap()
        rxBusCommon.post(SessionCache())
    }

    /**
     * "via server" shows the map and car search, "direct" shows the first number when one exists,
     * and every other case hides the loading dialog.
     */
    fun updateAssignmentMode() {
        val callConfig = orderInfo?.driver?.assigneeCall
        val v = this.viewState
        if (callConfig != null) {
            when (callConfig.allow) {
                "via server" -> {
                    v.showMap()
                    v.showCarSearching()
                }
                "direct" -> callConfig.numbers?.let {
                    if (it.isNotEmpty()) {
                        var str = it.first()
                        v.showDestinationAddress(it.first())
                    } else
                        v.hideLoadingDialog()
                } ?: v.hideLoadingDialog()
                else -> v.hideLoadingDialog()
            }
        } else {
            v.hideLoadingDialog()
        }
    }

    private fun handleOrderListChanged(list: List<Long>) {
        if (list.contains(orderId)) {
            // The timer-finished view appears when this order's own id is among the linked ids.
            viewState.showTimerFinished()
        }
    }

    private fun onOrderDeleted() {
        viewState.showMessage(R.string.ordering_deleted)
        returnToMainScreen()
    }

    /**
     * Opens the fail screen for this order and marks whether the error was a network error; unlike
     * reportOrderFailure, it leaves loadingOrderInfo unchanged.
     */
    internal fun reportOrderError(error: Throwable) {
        Timber.e(error)
        val data = FailScreenData("orderProcessingFragment", orderId, isConnectionError = error.isNetworkError())
        router.navigateTo(FailScreen(data))
    }

    private fun reportOrderFailure(e: Throwable) {
        // Clearing the flag first lets a later loadOrderInfo run again after this failure.
        loadingOrderInfo = false
        Timber.e(e)
        val errorData = FailScreenData("orderProcessingFragment", orderId, isConnectionError = e.isNetworkError())
        router.navigateTo(FailScreen(errorData))
    }
}
