/*
 * Maps order history pages and their addresses from AppRepository into UI models and passes
 * deletions through unchanged. userId is only held here; these methods never read it.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.HistoryApi
import com.gartebex.model.toUiModel
import com.gartebex.model.ClientAddress
import com.gartebex.model.ShortOrderInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class OrderHistoryRepository(private val generalDataSource: AppRepository) : HistoryApi {

    override var userId: Long? = null

    override fun getHistoryOrders(lastId: Long?, pageSize: Int): Single<List<ShortOrderInfo>>? {
        // lastId and pageSize go through unchanged for paging. If the data source returns a null
        // Single, null is returned instead of a mapped one.
        val page = generalDataSource.getOrderHistory(lastId, pageSize)
        return page?.map { list -> list.map { it.toUiModel() } }
    }

    override fun getAddresses(): Single<List<ClientAddress>> {
        val orderAddresses = generalDataSource.getOrderHistoryAddresses()
        val clientAddresses = orderAddresses.map { list -> list.map { it.toUiModel() } }
        return clientAddresses
    }

    override fun deleteHistoryOrder(id: Long): Completable {
        return generalDataSource.deleteHistoryOrder(id)
    }
}
