/*
 * Passes hitchhike ride calls to AppRepository. Each network response, or each element of a list
 * response, is mapped to its UI model with toUiModel, and deletes and edits return the data
 * source's Completable unchanged. No state is kept here, so each method can be called on its own
 * and in any order.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.HitchhikeApi
import com.gartebex.mapping.dto.OrderNetworkModel
import com.gartebex.model.toUiModel
import com.gartebex.model.NamedValue
import com.gartebex.model.RequestDriversTicketsParams
import com.gartebex.model.RideOrder
import com.gartebex.model.RouteOrderDetails
import com.gartebex.model.RouteOrderRequest
import com.gartebex.model.Timestamp
import com.gartebex.model.TripOrder
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class TicketRepository(private val generalDataSource: AppRepository) : HitchhikeApi {

    override fun searchHitchhikes(pattern: String, lastId: Long?, limit: Int): Single<List<NamedValue>> {
        // pattern, lastId and limit are passed through for paging. Mapping keeps the order and
        // count of the returned items.
        val routes = generalDataSource.getHitchhikeAddresses(pattern, lastId, limit).map { list -> list.map { it.toUiModel() } }
        return routes
    }

    override fun getHitchhikeRoutes(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<TripOrder>> {
        val tickets = generalDataSource.getDriverShortTickets(requestDriversTicketsParams).map { list -> list.map { it.toUiModel() } }
        return tickets
    }

    override fun createHitchhikeOrder(params: OrderNetworkModel): Single<Timestamp> {
        val order = generalDataSource.createHitchhikeOrder(params).map { it.toUiModel() }
        return order
    }

    override fun deleteHitchhikeHistoryOrder(orderId: Long): Completable {
        return generalDataSource.deleteHitchhikeHistoryOrder(orderId)
    }

    override fun deleteHitchhikeOrder(orderId: Long): Completable {
        return generalDataSource.deleteHitchhikeOrder(orderId)
    }

    override fun editHitchhikeOrder(orderId: Long, params: OrderNetworkModel): Completable {
        // The order id and the whole params model are sent together, and the edit is not mapped.
        return generalDataSource.editHitchhikeOrder(orderId, params)
    }

    override fun getClientTickets(): Single<List<RouteOrderRequest>> {
        // Client tickets come from the data source's getCreditCards call, and each element is
        // mapped to a RouteOrderRequest.
        val clientTickets = generalDataSource.getCreditCards()
        val tickets = clientTickets.map { list -> list.map { it.toUiModel() } }
        return tickets
    }

    override fun getDriverTicket(orderId: Long, driverId: Long): Single<RideOrder> {
        val ticket = generalDataSource.getDriverTicket(orderId, driverId).map { it.toUiModel() }
        return ticket
    }

    override fun getHistoryTickets(lastId: Long?, limit: Int?): Single<List<RouteOrderDetails>> {
        // lastId and limit may be null and are passed on as they are.
        val tickets = generalDataSource.getHistoryTickets(lastId, limit).map { list -> list.map { it.toUiModel() } }
        return tickets
    }

    override fun getHitchhikeStatus(): Single<Boolean> {
        // Only the available flag of the status response is emitted; its other fields are dropped.
        val status = generalDataSource.getHitchhikeStatus().map { it.available }
        return status
    }
}
