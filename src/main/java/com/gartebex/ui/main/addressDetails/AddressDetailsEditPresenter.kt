/*
 * Drives the address-details screen in one of two modes. With an order id it polls the order; with
 * a ClientAddress it edits that address locally. loadOrder fetches the order details. For status
 * ids 1, 2 and 7 it restarts the slot timer, whose finish action calls loadOrder again, and fills
 * the view from the first route point the first time. Any other status replaces this screen with
 * order processing. Saving and closing either exit the router or replace the screen with order
 * processing, depending on whether an order id is set.
 */
package com.gartebex.ui.main.addressDetails

import com.gartebex.countdown.TimerSlots
import com.gartebex.eventbus.EventBus
import com.gartebex.eventbus.OrderIdHolder
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.mapping.toDtoPlace
import com.gartebex.model.ClientAddress
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.util.isNetworkError
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class AddressDetailsEditPresenter(private val router: Router,
                                  private val rxBusCommon: EventBus,
                                  private val profileUseCase: ProfileStore,
                                  private val orderUseCase: TripStateApi,
                                  private val myAddressesUseCase: RouteApi,
                                  private val orderProcessingUseCase: ActiveOrderApi)
    : BasePresenter<AddressDetailsView>() {
    /**
     * Null means address mode. setOrderId sets it and setClientAddress clears it, so the two modes
     * exclude each other.
     */
    private var orderId: Long? = null
    /* При попытке отредактировать адрес в заказе*/
    private var clientAddress: ClientAddress? = null
    /**
     * Stops polling ticks, bus events and attach from overlapping requests. It is reset when a
     * load finishes, whether it succeeds or fails.
     */
    private var loadInProgress = false


    /**
     * In order mode this arms slot TIMER_SLOT and subscribes to OrderIdHolder events, and both
     * triggers reload the captured id.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (orderId == null) {
            return
        }
        val id = orderId!!
        val timerSlot = TimerSlots.SlotTimerBuilder(TIMER_SLOT)
        timerSlot.setFinishAction {
            loadOrder(id)
        }
        timerSlot.start()
        subscribeEvent<OrderIdHolder>(rxBusCommon){
                 loadOrder(id)
        }

    }

    override fun attachView(view: AddressDetailsView?) {
        super.attachView(view)
        // No timer in the slot is read as no pending poll, so the order loads right away.
        // Otherwise the pending tick will load it.
        if (TimerSlots.SlotTimerBuilder(TIMER_SLOT).getTimer() == null) {
            orderId?. let {
                loadOrder(it)
            }

        }

    }

    override fun detachView(view: AddressDetailsView?) {
        super.detachView(view)
        // Cancels the shared slot so no poll fires while no view is attached.
        TimerSlots.SlotTimerBuilder(TIMER_SLOT).cancel()
    }

    fun navigateAfterClose() {
        if (orderId == null) {
            router.exit()
            return
        }
        // In order mode the screen is replaced instead of exited, so going back does not return
        // here.
        viewState.close()
        router.replaceScreen(OrderProcessingScreen(orderId!!))


    }

    fun saveAddressDetails(addressDetails: ClientAddress.AddressDetails) {
        viewState.close()
        // Address mode stores the details locally and leaves at once. Order mode sends them to the
        // server and leaves only on success; on failure it opens FailScreen tagged with this
        // screen's key and the order id.
        if (orderId == null) {
            orderUseCase.setPaymentType(addressDetails)
            navigateAfterClose()
        } else {
            subscribeRequest(orderProcessingUseCase.changePaymentMethod(orderId!!, addressDetails),
                { navigateAfterClose() },
                {
                    Timber.e(it)
                    viewState.close()
                    router.navigateTo(
                        FailScreen(
                            FailScreenData(
                                "addressDetailsEditFragment",
                                orderId
                            )
                        )
                    )
                })
        }
    }

    fun addToMyAddresses(addressDetails: ClientAddress.AddressDetails) {
        // Needs a ClientAddress. In order mode that is set only after a successful load has filled
        // it from the route.
        if (clientAddress == null) return
        clientAddress!!.details = addressDetails
        subscribeCompletable(
            myAddressesUseCase.saveProfile(
                MyAddressRoomModel(
                    0L,
                    "",
                    clientAddress!!.clientAddress.toDtoPlace(),
                    clientAddress!!.details.flat,
                    clientAddress!!.details.entrance,
                    clientAddress!!.details.comment,
                    clientAddress!!.pickupPointId
                )
            ),
            {
                // Success calls showError, which toasts the saved message; failures are only
                // logged.
                viewState.showError()
            },
            { Timber.e(it) }
        )
    }

    fun setClientAddress(clientAddress: ClientAddress) {
        orderId=null
        this.clientAddress = clientAddress
        viewState.showAddressDetails(clientAddress.details)
        // The title falls back to fullAddress when the first part of getTitleAndSubtitle is empty.
        val title =
            if (clientAddress.clientAddress.getTitleAndSubtitle().first.isEmpty()) clientAddress.clientAddress.fullAddress
            else clientAddress.clientAddress.getTitleAndSubtitle().first

        viewState.showAddress(title)
        // For logged-out users showLoading hides the add-to-my-addresses button.
        if (!profileUseCase.isLoggedIn) viewState.showLoading()
    }

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
        clientAddress = null
        loadOrder(orderId)



    }

    private fun loadOrder(orderId: Long) {
        // Drops the call while a request is pending or outside order mode, so overlapping triggers
        // collapse into one request.
        if (loadInProgress || this.orderId == null) return
        loadInProgress = true
        subscribeRequest(orderProcessingUseCase.getOrderDetails(orderId),
            { orderInfo -> this.orderId?.let { id ->
                if (orderInfo.statusId != 1 && orderInfo.statusId != 2 && orderInfo.statusId != 7){
                    router.replaceScreen(OrderProcessingScreen(id))
                }else {
                    val timerSlot = TimerSlots.SlotTimerBuilder(TIMER_SLOT)
                    timerSlot.setFinishAction {
                        loadOrder(id)
                    }
                    timerSlot.start()
                    // Only the first successful load fills the form, so later polls leave the
                    // user's edits alone.
                    if (clientAddress == null) {
                        clientAddress = orderInfo.route.first()
                        viewState.showAddressDetails(clientAddress!!.details)

                        val title =
                            if (clientAddress!!.clientAddress.getTitleAndSubtitle().first.isEmpty()) clientAddress!!.clientAddress.fullAddress
                            else clientAddress!!.clientAddress.getTitleAndSubtitle().first
                        viewState.showAddress(title)
                    }
                }
                loadInProgress = false
            } },
            {
                Timber.e(it)
                // After a failure no further poll is scheduled, but a later call may load again.
                loadInProgress = false
                // isConnectionError lets the fail screen tell network failures apart from other
                // errors.
                router.navigateTo(
                    FailScreen(
                        FailScreenData(
                            "addressDetailsEditFragment",
                            this.orderId,
                            isConnectionError = it.isNetworkError()
                        )
                    )
                )
            })
    }

    companion object {
        /**
         * Every TimerSlots.SlotTimerBuilder call here uses this slot number, so they all address
         * the same timer.
         */
        private const val TIMER_SLOT = 2
    }

}
