/*
 * Immutable tariff read by Gson, with options, minimum cost and cost-change settings.
 */
package com.gartebex.mapping.dto

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * With no no-argument constructor, Gson builds instances without running this one, so Kotlin's
 * null checks on properties like name are skipped.
 */
class TariffNetworkModel(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("options") val options: List<Order>,
    @SerializedName("minCost") val minCost: BigDecimal,
    @SerializedName("costChangeAllowed") val costChangeAllowed: Boolean,
    @SerializedName("costChangeStep") val costChangeStep: BigDecimal?,
    @SerializedName("hint") val hint: String?,
    @SerializedName("showEstimation") val showEstimation: Boolean?
)
