package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName

/**
 * Params for nearest drivers retrieving request.
 */
data class ParamsNearestDriversBodyNetworkModel (
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethod,
    @SerializedName("tariff") val tariffId: Long
)
