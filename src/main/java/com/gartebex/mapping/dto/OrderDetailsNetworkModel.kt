/*
 * Gson fills an order's details from JSON through the no-argument constructor, so id and driverId
 * stay zero and every other field stays null when its key is missing; readers must null-check.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class OrderDetailsNetworkModel {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("driverId")
    var driverId: Long = 0

    @SerializedName("origin")
    var origin: String? = null

    @SerializedName("destination")
    var destination: String? = null

    @SerializedName("desiredDateTime")
    var desiredDateTime: String? = null

    /**
     * BigDecimal keeps the cost exact instead of binary floating point.
     */
    @SerializedName("cost")
    var cost: BigDecimal? = null

    @SerializedName("comment")
    var comment: String? = null

    @SerializedName("carInfo")
    var carInfo: CarInfoNetworkModel? = null

    @SerializedName("tags")
    var tags: String? = null
}
