/*
 * Price request: a coordinate route plus one selection per tariff; the Kotlin property tariff maps
 * to the JSON key tariffs.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

class PriceRequestNetworkModel(
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethod,
    @SerializedName("route") val route: List<CoordinateDto>,
    @SerializedName("tariffs") val tariff: List<TariffSelectionNetworkModel>,
    @SerializedName("time") val time: TimeNetworkModel?,
    @SerializedName("pickupPointId") val pickupPointId: Long?
)
