/*
 * Declares the operations on an order in progress: reading its details, receipt, ETA, chat path
 * and linked ids; paying, rating, tipping and applying promos; confirming with a code or
 * cancelling; and setting pickup, stops, seats, driver count and time window. The request-style
 * calls return RxJava Single or Completable, which do no work until subscribed, while the
 * Unit-returning members give callers no completion signal.
 */
package com.gartebex.domain

import com.gartebex.mapping.dto.CommentParams
import com.gartebex.mapping.dto.MyAddress
import com.gartebex.mapping.dto.OrderOptionsParams
import com.gartebex.mapping.dto.PaymentMethodEdit
import com.gartebex.model.ClientAddress
import com.gartebex.model.ConnectionPath
import com.gartebex.model.Ride
import com.gartebex.model.RideReceipt
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

interface ActiveOrderApi {
    fun getOrders(): Single<List<MyAddress>>
    fun payOrder(orderId: Long): Completable
    /**
     * Returns Unit, unlike the neighbouring calls, so there is no stream on which to observe its
     * completion or errors.
     */
    fun markOrderRead(orderId: Long)
    fun rateDriver(orderId: Long, rating: CommentParams): Single<Boolean>
    fun applyPromo(orderId: Long, options: OrderOptionsParams): Single<Boolean>
    fun getOrderInfoFinished(orderId: Long): Single<RideReceipt>
    fun getOrderEta(orderId: Long): Single<Long>
    val activeOrderId: Long
    fun getChatPath(orderId: Long): Single<ConnectionPath>
    fun getOrderInfo(orderId: Long): Single<Ride>
    fun resumeOrder(orderId: Long)
    fun getOrderDetails(orderId: Long): Single<Ride>
    fun changePaymentMethod(orderId: Long, method: ClientAddress.AddressDetails): Single<Boolean>
    fun getLinkedOrderIds(ids: Long): Single<List<Long>>
    fun isOrderPaid(orderId: Long): Single<Boolean>
    fun updateOrderOptions(orderId: Long, options: PaymentMethodEdit): Single<Boolean>
    fun addTip(orderId: Long, tipValue: BigDecimal): Completable
    val stopList: List<ClientAddress>
    /**
     * Nullable, so readers must handle a missing seat count.
     */
    val seatCount: Int?
    fun setPickupAddress(pickupAddress: ClientAddress)
    fun setDriverCount(driverCount: Int)
    fun setSeats(seatCount: Int)
    fun setTimeWindow(from: Int, to: Int)
    fun setStops(stops: List<ClientAddress>)
    fun confirmOrder(orderId: Long, confirmCode: Int): Single<Boolean>
    fun cancelOrder(orderId: Long): Single<Boolean>
    fun resetState()
    fun clearSelection()
    fun clearOrderCache()
    fun createOrderFor(id: Long): Completable
}
