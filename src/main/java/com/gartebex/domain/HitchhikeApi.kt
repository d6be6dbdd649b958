package com.gartebex.domain

import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.model.NamedValue
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.model.RideOrder
import com.gartebex.model.RouteOrderDetails
import com.gartebex.model.RouteOrderRequest
import com.gartebex.model.Timestamp
import com.gartebex.model.TripOrder
import d.b.a.b.e_2
import d.b.a.b.y

interface HitchhikeApi {
    fun getHitchhikeStatus(): y<Boolean>
    fun getHitchhikeRoutes(params: RequestDriversTicketsParams): y<List<TripOrder>>
    /**
     * page is nullable here, unlike searchHitchhikes, so callers may pass no page.
     */
    fun getHistoryTickets(userId: Long?, page: Int?): y<List<RouteOrderDetails>>
    fun createHitchhikeOrder(order: OrderNetworkModel): y<Timestamp>
    fun getClientTickets(): y<List<RouteOrderRequest>>
    fun getDriverTicket(driverId: Long, orderId: Long): y<RideOrder>
    /**
     * vehicleId may be null, while query and page are always required.
     */
    fun searchHitchhikes(query: String, vehicleId: Long?, page: Int): y<List<NamedValue>>
    fun deleteHitchhikeOrder(orderId: Long): e_2
    fun deleteHitchhikeHistoryOrder(orderId: Long): e_2
    /**
     * Takes the full OrderNetworkModel, the same type createHitchhikeOrder sends.
     */
    fun editHitchhikeOrder(orderId: Long, order: OrderNetworkModel): e_2
}
