/*
 * Holds one tariff's estimated cost and token, and formats the price text.
 */
package com.gartebex.model

import com.gartebex.util.formatPrice

data class EstimationOrder(
    val tariffId: Long,
    val cost: Cost,
    var submissionTime: Long?,
    val estimationToken: String?,
    val tokenTTLSeconds: Int?
) {
    /**
     * "total" gives "amount sign", and "approximate" adds a "~ " prefix; every other type fills
     * priceFrom's %s with the amount and sign, with no space between them.
     */
    fun formatPrice(currencySign: String, priceFrom: String) =
        when(cost.type){
            "total" -> "${cost.amount.formatPrice()} $currencySign"
            "approximate" -> "~ ${cost.amount.formatPrice()} $currencySign"
            "minimum" -> priceFrom.replace("%s","${cost.amount.formatPrice()}$currencySign")
            else -> priceFrom.replace("%s","${cost.amount.formatPrice()}$currencySign")
        }
}
