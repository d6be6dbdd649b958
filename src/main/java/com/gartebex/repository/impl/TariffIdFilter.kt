/*
 * Predicate that casts each candidate to PaymentMethod and accepts it when its type equals the
 * given network payment method's type. Any other value, including null, makes the cast throw
 * ClassCastException.
 */
package com.gartebex.repository.impl

import com.gartebex.mapping.PaymentMethod
import com.gartebex.mapping.dto.PaymentMethod as PaymentNetworkModel

internal class TariffIdFilter(private val tariffRequest: PaymentNetworkModel) : (Any?) -> Boolean {
    override fun invoke(candidate: Any?): Boolean {
        val method = candidate as PaymentMethod
        return method.type == tariffRequest.type
    }
}
