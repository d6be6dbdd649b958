/*
 * Pairs a numeric discount amount with an optional colour string.
 */
package com.gartebex.model

data class PointDiscount(
    val amount: Double,
    val color: String?
)
