/*
 * Optional price fields that all default to null; only label can be reassigned.
 */
package com.gartebex.model

import java.math.BigDecimal

class PriceSummary(
    val amount: BigDecimal? = null,
    val count: Int? = null,
    val title: String? = null,
    val description: String? = null,
    var label: String? = null
)
