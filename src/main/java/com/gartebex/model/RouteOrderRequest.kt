/*
 * Route order tied to a clientId, with route, passengers, cost, and an optional note and promo
 * code.
 */
package com.gartebex.model

import java.math.BigDecimal

class RouteOrderRequest(
    val id: Long,
    val clientId: Long,
    val origin: String,
    val passengers: Long,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val note: String?,
    val promoCode: String?
)
