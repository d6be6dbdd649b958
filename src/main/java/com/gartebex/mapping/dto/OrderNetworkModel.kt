/*
 * Immutable order summary mapped by Gson; origin and destination each pair a numeric id with a
 * text value, and only comment and tags are declared nullable.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

class OrderNetworkModel(
    @SerializedName("originId") val originId: Long,
    @SerializedName("origin") val origin: String,
    @SerializedName("destinationId") val destinationId: Long,
    @SerializedName("destination") val destination: String,
    @SerializedName("desiredDateTime") val desiredDateTime: String,
    @SerializedName("cost") val cost: BigDecimal,
    @SerializedName("comment") val comment: String?,
    @SerializedName("tags") val tags: String?
)
