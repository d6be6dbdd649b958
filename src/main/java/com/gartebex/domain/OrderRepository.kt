/*
 * Reads order estimates by one id or by a list of ids, with both calls yielding a single
 * EstimationsOrder, and counts orders for an id.
 */
package com.gartebex.domain

import com.gartebex.model.EstimationsOrder
import io.reactivex.rxjava3.core.Single

interface OrderRepository {
    fun getOrder(orderId: Long): Single<EstimationsOrder>
    fun getOrdersById(ids: List<Long>): Single<EstimationsOrder>
    fun countOrders(orderId: Long): Single<Int>
}
