/*
 * Trip order record; extra is only a constructor parameter and is not kept as a property.
 */
package com.gartebex.model

import java.math.BigDecimal

class TripOrder(val id: Long, val createdAt: Long, val origin: String, val destination: String,
                val desiredDateTime: String, val cost: BigDecimal, extra: String?,
                val carInfo: CarModel, val comment: String?)
