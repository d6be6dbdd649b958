/*
 * Holds a ride's driver, route ends, time, cost, car, and optional note and reference; id isn't
 * stored.
 */
package com.gartebex.model

import java.math.BigDecimal

class RideOrder(
    id: Long,
    val driver: ContactInfo,
    val origin: String,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val note: String?,
    val carInfo: CarModel,
    val reference: String?
)
