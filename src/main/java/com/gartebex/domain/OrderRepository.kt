package com.gartebex.domain

import com.gartebex.model.EstimationsOrder
import d.b.a.b.y

interface OrderRepository {
    fun getOrder(orderId: Long): y<EstimationsOrder>
    fun getOrdersById(ids: List<Long>): y<EstimationsOrder>
    fun countOrders(orderId: Long): y<Int>
}
