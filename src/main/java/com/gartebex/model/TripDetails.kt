/*
 * A mutable trip summary whose fields, such as id, driver, pickup address, fare and status, are
 * all nullable and null by default.
 */
package com.gartebex.model

import java.math.BigDecimal

class TripDetails(
        var tripId: Long? = null,
        var title: String? = null,
        var driverId: Long? = null,
        var vehicleType: String? = null,
        var pickupAddress: String? = null,
        var fare: BigDecimal? = null,
        var paymentMethod: String? = null,
        var status: String? = null
)
