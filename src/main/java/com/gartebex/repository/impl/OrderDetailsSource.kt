/*
 * Fetches the line information for one order by forwarding its id to AppRepository.getLines.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.dto.LineInfo
import io.reactivex.rxjava3.core.Single

class OrderDetailsSource(
    private val dataSource: AppRepository
) {

    fun getOrderDetails(
        id: Long
    ): Single<LineInfo> = dataSource.getLines(orderId = id)

}
