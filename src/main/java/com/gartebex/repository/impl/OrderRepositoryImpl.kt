/*
 * Implements ActiveOrderApi, mostly by forwarding order calls to AppRepository and mapping
 * responses to UI models. It keeps three pieces of state. currentOrderId is set by resumeOrder and
 * read through activeOrderId. The pair of disposable and trackedOrderId drives a repeating
 * location send started by markOrderRead and stopped by clearOrderCache. The stop list is the
 * repository's mutable favorite-addresses list, which setStops, setTimeWindow, setDriverCount and
 * setPickupAddress edit in place.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.dto.CommentParams
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.mapping.dto.OrderOptionsParams
import com.gartebex.mapping.dto.PaymentMethodEdit
import com.gartebex.mapping.dto.AddressUpdateRequest
import com.gartebex.model.ClientAddress
import com.gartebex.model.ConnectionPath
import com.gartebex.model.Feedback
import com.gartebex.model.Question
import com.gartebex.model.Ride
import com.gartebex.model.RideReceipt
import com.gartebex.mapping.toUiModel
import com.gartebex.countdown.TimerSlots
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Collections

class OrderRepositoryImpl(private val generalDataSource: AppRepository): ActiveOrderApi {

    /**
     * Stays 0 until resumeOrder is first called; only resumeOrder changes it.
     */
    private var currentOrderId = 0L
    /**
     * Holds the current sendMyLocation subscription. It is disposed before each new send and on
     * clearOrderCache, so at most one send from this class is in flight.
     */
    private var disposable: Disposable? = null
    /**
     * -1 means no order is being tracked. Timer callbacks check this value before sending again.
     */
    private var trackedOrderId = -1L

    fun loadOrdersPage(page: Int): Single<List<Question>> {
        return generalDataSource.getFeedBackSuggestions(page)
    }

    fun sendFeedback(judgeId: Long, feedback: Feedback): Completable {
        return generalDataSource.sendFeedback(judgeId, feedback)
    }

    override fun addTip(orderId: Long, newPrice: BigDecimal): Completable {
        return generalDataSource.setFixedPrice(orderId, newPrice)
    }

    /**
     * Blank or null address fields are sent as null. For example, an entrance of "  " becomes
     * null, while a flat of "12" is sent as is.
     */
    override fun changePaymentMethod(orderId: Long, addressDetails: ClientAddress.AddressDetails): Single<Boolean> {
        return generalDataSource.editSubmissionDetails(
            orderId,
            AddressUpdateRequest(
                addressDetails.entrance?.takeIf { it.isNotBlank() },
                addressDetails.flat?.takeIf { it.isNotBlank() },
                addressDetails.comment?.takeIf { it.isNotBlank() },
            )
        )
    }

    /**
     * Calls cancel on a SlotTimerBuilder built with the same argument markOrderRead uses, and
     * drops any pending send. It then resets tracking, so a timer finish that still fires skips
     * the resend.
     */
    override fun clearOrderCache() {
        TimerSlots.SlotTimerBuilder(9).cancel()
        disposable?.dispose()
        trackedOrderId = -1
    }

    /**
     * Records the order as tracked, cancels the slot timer and any earlier send, then sends the
     * location. The send is subscribed on the io scheduler, its result is observed on the main
     * thread, and errors go to BadRequestHandler.
     */
    override fun markOrderRead(orderId: Long) {
        trackedOrderId = orderId
        TimerSlots.SlotTimerBuilder(9).cancel()
        disposable?.dispose()
        disposable = generalDataSource.sendMyLocation(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(BadRequestHandler(this))
            .subscribe()
        // trackedOrderId was just set to orderId, so this returns only when the caller passed -1.
        // In that case one send goes out and no timer is armed.
        if (trackedOrderId == -1L) return
        // Repeats the request when the timer fires, unless tracking was cleared meanwhile
        val timer = TimerSlots.SlotTimerBuilder(9)
        timer.setFinishAction {
            if (trackedOrderId != -1L) {
                markOrderRead(orderId)
            }
        }
        timer.start()
    }

    override fun createOrderFor(path: Long): Completable {
        return generalDataSource.deleteChatNotificationByOrderId(path)
    }

    override fun payOrder(orderId: Long): Completable {
        // The route sent is the current stop list from getFavoriteAddresses, read when payOrder is
        // called.
        return generalDataSource.updateRoute(orderId, generalDataSource.getFavoriteAddresses())
    }

    override fun applyPromo(orderId: Long, params: OrderOptionsParams): Single<Boolean> {
        return generalDataSource.editOrderOptions(orderId, params)
    }

    override fun updateOrderOptions(orderId: Long, editPaymentMethod: PaymentMethodEdit): Single<Boolean> {
        return generalDataSource.editPaymentMethod(orderId, editPaymentMethod)
    }

    override fun getChatPath(orderId: Long): Single<ConnectionPath> {
        return generalDataSource.getChatPath(orderId).map { it.toUiModel() }
    }

    override fun getLinkedOrderIds(orderId: Long): Single<List<Long>> {
        return generalDataSource.getChatNotificationIds(orderId)
    }

    override fun getOrderInfo(orderId: Long): Single<Ride> {
        return generalDataSource.getOrderInfo(orderId).map { it.toUiModel() }
    }

    override fun getOrderDetails(orderId: Long): Single<Ride> {
        return generalDataSource.getOrderInfo(orderId).map { it.toUiModel() }
    }

    override fun getOrders(): Single<List<MyAddress>> {
        // Clearing chat notifications happens inside map, so it runs on each subscription that
        // yields an empty list. The list itself passes through unchanged.
        return generalDataSource.getActiveOrders().map {
            if (it.isEmpty()) generalDataSource.clearChatNotifications()
            it
        }
    }

    override fun getOrderInfoFinished(orderId: Long): Single<RideReceipt> {
        return generalDataSource.getOrderInfoFinished(orderId).map { it.toUiModel() }
    }

    override fun confirmOrder(orderId: Long, paymentMethod: Int): Single<Boolean> {
        return generalDataSource.setProlongation(orderId, paymentMethod)
    }

    override fun cancelOrder(orderId: Long): Single<Boolean> {
        return generalDataSource.cancelOrder(orderId)
    }

    override fun rateDriver(orderId: Long, paramsCommentsNetworkModel: CommentParams): Single<Boolean> {
        return generalDataSource.editOrderComments(orderId, paramsCommentsNetworkModel)
    }

    override fun getOrderEta(orderId: Long): Single<Long> {
        return generalDataSource.getWorkStartTimeStatus(orderId)
    }

    override fun isOrderPaid(orderId: Long): Single<Boolean> {
        return generalDataSource.isOkStatusWait(orderId)
    }

    /**
     * Clears and refills the list returned by getFavoriteAddresses instead of replacing it.
     */
    override fun setStops(addresses: List<ClientAddress>) {
        generalDataSource.getFavoriteAddresses().clear()
        generalDataSource.getFavoriteAddresses().addAll(addresses)
    }

    /**
     * Moves the stop at index from to index to using adjacent swaps, so the other stops keep their
     * order. For [A,B,C,D] with from 0 and to 2, the swaps give [B,A,C,D] and then [B,C,A,D]. When
     * from equals to, the downTo loop is empty and nothing changes. Both indexes must be within
     * the list, or Collections.swap throws.
     */
    override fun setTimeWindow(from: Int, to: Int) {
        if (from < to) {
            for (i in from until to) {
                Collections.swap(generalDataSource.getFavoriteAddresses(), i, i + 1)
            }
        } else {
            // For from 3 and to 1, i runs 3 then 2: [A,B,C,D] becomes [A,B,D,C] and then
            // [A,D,B,C].
            for (i in from downTo to + 1) {
                Collections.swap(generalDataSource.getFavoriteAddresses(), i, i - 1)
            }
        }
    }

    override fun setSeats(seats: Int) {
        generalDataSource.setPassengerCount(seats)
    }

    /**
     * Removes the stop at the given index from the stop list, shifting later stops down by one.
     */
    override fun setDriverCount(index: Int) {
        generalDataSource.getFavoriteAddresses().removeAt(index)
    }

    /**
     * Appends the address at the end of the stop list.
     */
    override fun setPickupAddress(addresses: ClientAddress) {
        generalDataSource.getFavoriteAddresses().add(addresses)
    }

    override val stopList: List<ClientAddress> get() = generalDataSource.getFavoriteAddresses()
    override val seatCount: Int? get() = generalDataSource.getPassengerCount()
    override val activeOrderId: Long get() = currentOrderId
    override fun resumeOrder(orderId: Long) { currentOrderId = orderId }

    /**
     * Writes true to setScheduled; resetState writes false.
     */
    override fun clearSelection() {
        generalDataSource.setScheduled(true)
    }

    override fun resetState() {
        generalDataSource.setScheduled(false)
    }
}
