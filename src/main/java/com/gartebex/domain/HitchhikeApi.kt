/*
 * Declares shared-ride operations: checking availability, listing routes for request parameters,
 * reading paged history, creating, editing and deleting orders, reading client and driver tickets,
 * and running a paged text search. Creation yields a Timestamp, while edits and deletions return
 * Completable and so report only success or failure.
 */
package com.gartebex.domain

import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.model.NamedValue
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.model.RideOrder
import com.gartebex.model.RouteOrderDetails
import com.gartebex.model.RouteOrderRequest
import com.gartebex.model.Timestamp
import com.gartebex.model.TripOrder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface HitchhikeApi {
    fun getHitchhikeStatus(): Single<Boolean>
    fun getHitchhikeRoutes(params: RequestDriversTicketsParams): Single<List<TripOrder>>
    /**
     * Both userId and page are nullable here, unlike searchHitchhikes, whose page is required.
     */
    fun getHistoryTickets(userId: Long?, page: Int?): Single<List<RouteOrderDetails>>
    fun createHitchhikeOrder(order: OrderNetworkModel): Single<Timestamp>
    fun getClientTickets(): Single<List<RouteOrderRequest>>
    fun getDriverTicket(driverId: Long, orderId: Long): Single<RideOrder>
    fun searchHitchhikes(query: String, vehicleId: Long?, page: Int): Single<List<NamedValue>>
    fun deleteHitchhikeOrder(orderId: Long): Completable
    fun deleteHitchhikeHistoryOrder(orderId: Long): Completable
    fun editHitchhikeOrder(orderId: Long, order: OrderNetworkModel): Completable
}
