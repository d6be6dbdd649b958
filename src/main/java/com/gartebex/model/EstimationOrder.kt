package com.gartebex.model

import com.gartebex.utils.formatCents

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
            "total" -> "${formatCents(cost.amount)} $currencySign"
            "approximate" -> "~ ${formatCents(cost.amount)} $currencySign"
            "minimum" -> priceFrom.replace("%s","${formatCents(cost.amount)}$currencySign")
            else -> priceFrom.replace("%s","${formatCents(cost.amount)}$currencySign")
        }
}
