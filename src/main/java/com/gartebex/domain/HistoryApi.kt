/*
 * Declares access to paged past orders, saved addresses and the deletion of a history entry.
 */
package com.gartebex.domain

import com.gartebex.model.ClientAddress
import com.gartebex.model.ShortOrderInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface HistoryApi {
    /**
     * The returned Single is itself nullable, so callers must null-check it before subscribing.
     */
    fun getHistoryOrders(userId: Long?, page: Int): Single<List<ShortOrderInfo>>?
    var userId: Long?
    fun getAddresses(): Single<List<ClientAddress>>
    fun deleteHistoryOrder(orderId: Long): Completable
}
