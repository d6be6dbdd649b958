package com.gartebex.model

import com.gartebex.util.formatCents

data class EstimationOrder(
    val tariffId: Long,
    val cost: Cost,
    var submissionTime: Long?,
    val estimationToken: String?,
    val tokenTTLSeconds: Int?
) {
    /**
     * "total" and "approximate" put a space before the sign, the template branches do not. Any
     * unrecognised type is formatted like "minimum".
     */
    fun formatPrice(currencySign: String, priceFrom: String) =
        when(cost.type){
            "total" -> "${cost.amount.formatCents()} $currencySign"
            "approximate" -> "~ ${cost.amount.formatCents()} $currencySign"
            "minimum" -> priceFrom.replace("%s","${cost.amount.formatCents()}$currencySign")
            else -> priceFrom.replace("%s","${cost.amount.formatCents()}$currencySign")
        }
}
