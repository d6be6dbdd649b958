/*
 * Immutable bundle that Gson turns into the JSON body of an order request; only paymentMethod,
 * route and enablePushUpdates are non-nullable, and with Gson's default settings null properties
 * are left out of the output, so unset optional keys never reach the server.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ParamsForCreateOrderNetworkModel(
    @SerializedName("idempotentKey") val idempotentKey: String?,
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethod,
    @SerializedName("route") val route: List<AddressNetworkModel>,
    @SerializedName("tariff") val tariff: Long?,
    @SerializedName("options") val options: List<Long>?,
    @SerializedName("time") val time: TimeNetworkModel?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("useBonuses") val useBonuses: BigDecimal?,
    @SerializedName("disableSms") val disableSms: Boolean?,
    @SerializedName("disableVoice") val disableVoice: Boolean?,
    @SerializedName("enablePushUpdates") val enablePushUpdates: Boolean,
    @SerializedName("estimationToken") val estimationToken: String?
)
