/*
 * Route order with its creation time and owner, plus route, passengers, cost, and an optional note
 * and promo code.
 */
package com.gartebex.model

import java.math.BigDecimal

class RouteOrderDetails(
    val id: Long,
    val createdAt: Long,
    val ownerId: Long,
    val origin: String,
    val passengers: Long,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val note: String?,
    val promoCode: String?
)
