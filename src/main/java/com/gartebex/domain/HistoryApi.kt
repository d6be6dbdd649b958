package com.gartebex.domain

import com.gartebex.model.ClientAddress
import com.gartebex.model.ShortOrderInfo
import d.b.a.b.e_2
import d.b.a.b.y

interface HistoryApi {
    /**
     * userId is nullable here and also settable through the userId property.
     */
    fun getHistoryOrders(userId: Long?, page: Int): y<List<ShortOrderInfo>>
    var userId: Long?
    fun getAddresses(): y<List<ClientAddress>>
    fun deleteHistoryOrder(orderId: Long): e_2
}
